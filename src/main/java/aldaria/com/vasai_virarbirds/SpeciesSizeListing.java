/*
 * Reuses SpeciesListing's row taps and parsing but asks the service's "sizelist" action for the
 * code in the "size_code" extra, titling the screen with the "size" extra.
 */
package aldaria.com.vasai_virarbirds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Species of one size (extras "size_code", "size") from the service's "sizelist".
 */
public class SpeciesSizeListing extends SpeciesListing {

    @Override
    protected JSONObject requestBody() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "sizelist");
        object.put("size_code", getIntent().getStringExtra("size_code"));
        return object;
    }

    @Override
    protected String screenTitle() {
        return getIntent().getStringExtra("size");
    }
}
