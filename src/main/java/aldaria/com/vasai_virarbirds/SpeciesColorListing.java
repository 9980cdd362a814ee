/*
 * Gives SpeciesListing a "colorlist" request carrying the intent's color_code and uses the
 * intent's color extra as the title; both extras are read from the launching intent each time a
 * hook runs.
 */
package aldaria.com.vasai_virarbirds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Species of one colour (extras "color_code", "color") from the service's "colorlist".
 */
public class SpeciesColorListing extends SpeciesListing {

    @Override
    protected JSONObject requestBody() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "colorlist");
        object.put("color_code", getIntent().getStringExtra("color_code"));
        return object;
    }

    @Override
    protected String screenTitle() {
        return getIntent().getStringExtra("color");
    }
}
