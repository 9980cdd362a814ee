/*
 * Shows the species of one category: onCreate sets up the screen under screenTitle(), wires row
 * taps, then fetchSpeciesData sends requestBody() through requestArray, and parseJsonFeed turns
 * the JSONArray answer into rows. Subclasses change only the request and the title, so tapping and
 * parsing are shared. speciesPojos and the adapter's names are filled together in one loop, so a
 * tapped position indexes straight into speciesPojos for the id passed to SpeciesDetails.
 */
package aldaria.com.vasai_virarbirds;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import aldaria.com.vasai_virarbirds.Pojos.SearchPojo;

/**
 * Species of one category (extras "catid", "catName") from the service's "specieslist". A row
 * opens SpeciesDetails. SpeciesColorListing, SpeciesSizeListing and All_Birds change only
 * requestBody() and screenTitle().
 */
public class SpeciesListing extends BirdScreen {
    private static final String TAG = "SpeciesListing";
    ListView listView;
    private List<SearchPojo> speciesPojos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(R.layout.activity_species_listing, screenTitle());
        listView = findViewById(R.id.listSpecies);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches because parseJsonFeed adds to speciesPojos and names in the
                // same step; the species name travels under the "catName" key.
                SearchPojo searchPojo = speciesPojos.get(position);
                Intent intent = new Intent(SpeciesListing.this, SpeciesDetails.class);
                intent.putExtra("Species_id", searchPojo.getId());
                intent.putExtra("catName", searchPojo.getSpecies_name());
                startActivity(intent);
            }
        });
        fetchSpeciesData();
    }

    /**
     * The JSON body sent to the service.
     */
    protected JSONObject requestBody() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("action", "specieslist");
        // A missing "catid" extra gives null, and org.json's put with a null value leaves "cat_id"
        // out of the body.
        object.put("cat_id", getIntent().getStringExtra("catid"));
        return object;
    }

    protected String screenTitle() {
        return getIntent().getStringExtra("catName");
    }

    private void fetchSpeciesData() {
        JSONObject object = new JSONObject();
        try {
            // If building the body throws, the empty object made above is sent instead.
            object = requestBody();
        } catch (Exception e) {
            e.getStackTrace();
        }
        requestArray(object, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, response.toString());
                parseJsonFeed(response);
            }
        });
    }

    private void parseJsonFeed(JSONArray response) {
        List<String> names = new ArrayList<>();
        try {
            // A malformed entry ends the loop there, keeping the entries before it; the adapter is
            // still set, so a bad or empty answer gives a short or empty list.
            for (int i = 0; i < response.length(); i++) {
                JSONObject speciesObj = response.getJSONObject(i);
                SearchPojo item = new SearchPojo();
                item.setId(speciesObj.getString("id"));
                item.setSpecies_name(speciesObj.getString("species_name"));
                speciesPojos.add(item);
                names.add(item.getSpecies_name());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.species_row, R.id.speciesName, names));
    }
}
