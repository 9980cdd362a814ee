/*
 * Gives SpeciesListing its two hooks: a request body of just {"action": "allbirds"} and the fixed
 * screen title "All Birds".
 */
package aldaria.com.vasai_virarbirds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every species, from the service's "allbirds".
 */
public class All_Birds extends SpeciesListing {

    @Override
    protected JSONObject requestBody() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "allbirds");
        return object;
    }

    @Override
    protected String screenTitle() {
        return "All Birds";
    }
}
