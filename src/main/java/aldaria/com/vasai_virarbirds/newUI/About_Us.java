/*
 * Shows an about screen whose text includes a bird count. onCreate first fills the text with a
 * fixed count of 275. fetchCountData then posts a "totalcount" action to the web endpoint, and
 * parseJsonFeed replaces the text with the count from the reply. If the request fails or the reply
 * is empty, the fixed count stays on screen.
 */
package aldaria.com.vasai_virarbirds.newUI;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import aldaria.com.vasai_virarbirds.Constants;
import aldaria.com.vasai_virarbirds.R;
import aldaria.com.vasai_virarbirds.network.AppController;

public class About_Us extends AppCompatActivity {
    TextView  name;
    TextView textAboutus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aboutus);
        Toolbar toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden, so the heading is written into the name TextView, and
        // the up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.showOverflowMenu();
        name=findViewById(R.id.name);
        textAboutus=findViewById(R.id.textAboutus);

        // The text is set before the network call so the screen never starts blank, e.g. about_us1
        // + " 275 " + about_us2.
        String birdCount = getString(R.string.about_us1) + " 275 " + getString(R.string.about_us2);
        textAboutus.setText(birdCount);
        fetchCountData();
        name.setText("About Us");
    }

    /**
     * Sends the body {"action":"totalcount"} as a POST and passes the JSON array reply from the
     * listener to parseJsonFeed.
     */
    private void fetchCountData() {


        final JSONObject jsonobj = new JSONObject();
        try {

            jsonobj.put("action" , "totalcount");

        } catch (Exception e) {
            e.getStackTrace();
        }

        JsonArrayRequest req = new JsonArrayRequest(JsonArrayRequest.Method.POST,
                Constants.WEB_URL,
                jsonobj,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("count", response.toString());
                        parseJsonFeed(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("count", "Error: " + error.getMessage());
            }
        });

        // A 30000 ms timeout with zero retries means one attempt; on failure the error listener
        // only logs.
        req.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestToQueue(req, "MySearchRequest");
        req.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Each element overwrites the text, so the last element's totalcount wins:
     * [{"totalcount":"300"}] gives about_us1 + " 300 " + about_us2. A missing key throws
     * JSONException and ends the loop.
     */
    private void parseJsonFeed(JSONArray response) {
        String count = "";
        try {
            for (int i = 0; i < response.length() && response.length() != 0; i++) {
                JSONObject feedObj = response.getJSONObject(i);
                count = " " + feedObj.getString("totalcount") + " ";
                String birdCount = getString(R.string.about_us1) + count + getString(R.string.about_us2);
                textAboutus.setText(birdCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase){
        // ViewPump wraps the base context so it can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
