/*
 * Shows one species and the birds of its category. Online, onCreate fires two independent requests
 * through fetchData; each answer is saved as raw JSON under speciesId, parsed with Gson and shown,
 * in whatever order the answers arrive. Offline, the saved copies are parsed instead and each one
 * present is shown, with a settings snackbar only when neither exists. Tapping a similar bird
 * starts another SpeciesDetails on top of this one.
 */
package aldaria.com.vasai_virarbirds;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import aldaria.com.vasai_virarbirds.Pojos.SearchPojo;
import aldaria.com.vasai_virarbirds.Pojos.Similar_Birds_MainPOJO;
import aldaria.com.vasai_virarbirds.Pojos.SpeciesDetailMainPOJO;
import aldaria.com.vasai_virarbirds.network.FireToast;
import aldaria.com.vasai_virarbirds.network.NetworkUtils;
import aldaria.com.vasai_virarbirds.network.SharedPrefUtil;

/**
 * One species (extras "Species_id", "catName"): its details from "speciesdetails" and the birds
 * of its category from "similarbirds". Both answers are stored under the species id and shown
 * from there when offline.
 */
public class SpeciesDetails extends BirdScreen {
    private static final String TAG = "SpeciesDetails";
    TextView speciesName;
    ExpandableTextView details;
    ListView similarList;
    String speciesId;
    /**
     * Replaced together with the list's adapter in showSimilarBirds, so a tapped position indexes
     * the same entries the row names came from.
     */
    private List<SearchPojo> similarBirds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category name is only a first title; showDetails replaces it with the species name.
        showScreen(R.layout.activity_species_details, getIntent().getStringExtra("catName"));
        speciesName = findViewById(R.id.speciesName);
        details = findViewById(R.id.details);
        similarList = findViewById(R.id.listSimilar);
        similarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchPojo searchPojo = similarBirds.get(position);
                Intent intent = new Intent(SpeciesDetails.this, SpeciesDetails.class);
                intent.putExtra("Species_id", searchPojo.getId());
                intent.putExtra("catName", searchPojo.getSpecies_name());
                // Each tap adds a new screen to the back stack rather than reloading this one.
                startActivity(intent);
            }
        });

        speciesId = getIntent().getStringExtra("Species_id");

        // Online, the saved copies are not read, and a failed request is only logged by
        // BirdScreen, so that part of the screen stays blank.
        if (NetworkUtils.isNetworkConnectionOn(this)) {
            fetchData("speciesdetails");
            fetchData("similarbirds");
        } else {
            SpeciesDetailMainPOJO detail = SharedPrefUtil.getSpeciesDetailPojo(this, speciesId);
            Similar_Birds_MainPOJO similar = SharedPrefUtil.getSimilar_birds_mainPOJO(this, speciesId);
            if (detail != null) {
                showDetails(detail);
            }
            if (similar != null) {
                showSimilarBirds(similar);
            }
            // One saved answer is enough to skip the snackbar; e.g. cached details without similar
            // birds show the details and an empty list.
            if (detail == null && similar == null) {
                FireToast.customSnackbarWithListner(SpeciesDetails.this, "No internet access", "Settings", new ActionClickListener() {
                    @Override
                    public void onActionClicked(Snackbar snackbar) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
            }
        }
    }

    /**
     * Sends {"action": action, "species_id": speciesId}; both answers are JSON objects.
     */
    private void fetchData(final String action) {
        // action is final because the listener below reads it when the answer arrives.
        JSONObject object = new JSONObject();
        try {
            object.put("action", action);
            object.put("species_id", speciesId);
        } catch (Exception e) {
            e.getStackTrace();
        }
        requestObject(object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                // The raw text is saved before parsing, so a later offline visit parses the same
                // answer the same way.
                String json = response.toString();
                Gson gson = new Gson();
                // Every action other than "speciesdetails" is handled as a similar-birds answer.
                if (action.equals("speciesdetails")) {
                    SharedPrefUtil.setKeySpeciesDetails(SpeciesDetails.this, json, speciesId);
                    showDetails(gson.fromJson(json, SpeciesDetailMainPOJO.class));
                } else {
                    SharedPrefUtil.setPrefNameSimilarBirds(SpeciesDetails.this, json, speciesId);
                    showSimilarBirds(gson.fromJson(json, Similar_Birds_MainPOJO.class));
                }
            }
        });
    }

    private void showDetails(SpeciesDetailMainPOJO detail) {
        name.setText(detail.getSpecies_name());
        String names = detail.getSpecies_name() + "\n" + detail.getScientific_name();
        // The Marathi line is added only when present; e.g. species name "Kingfisher", a
        // scientific name and an empty Marathi name give two lines.
        if (!TextUtils.isEmpty(detail.getMarathi_name())) {
            names = names + "\n" + detail.getMarathi_name();
        }
        speciesName.setText(names);
        // A missing value appears as the word "null", since string concatenation prints null
        // references that way.
        details.setText("Size (cm): " + detail.getSize_in_cm()
                + "\nGender: " + detail.getGender()
                + "\nVisiting nature: " + detail.getVisting_nature()
                + "\nLiving nature: " + detail.getLiving_nature()
                + "\nHabitat: " + detail.getHabitat()
                + "\nNest: " + detail.getNest()
                + "\nFood: " + detail.getFood()
                + "\nIdentification marks: " + detail.getId_mark()
                + "\nIUCN status: " + detail.getIucn_status());
    }

    private void showSimilarBirds(Similar_Birds_MainPOJO similar) {
        similarBirds = similar.getSimilar_birds();
        List<String> names = new ArrayList<>();
        for (SearchPojo searchPojo : similarBirds) {
            names.add(searchPojo.getSpecies_name());
        }
        // Rows use the species_row layout, with the name placed in its speciesName view.
        similarList.setAdapter(new ArrayAdapter<>(this, R.layout.species_row, R.id.speciesName, names));
    }
}
