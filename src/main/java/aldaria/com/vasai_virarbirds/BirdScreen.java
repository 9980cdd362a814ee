package aldaria.com.vasai_virarbirds;

import android.content.Context;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

import aldaria.com.vasai_virarbirds.network.AppController;

/**
 * What the added screens share, in the style of About_Us: the toolbar actionBar with the title in
 * TextView name, the up arrow that finishes, the ViewPump wrapping, and requests like Home's.
 */
public class BirdScreen extends AppCompatActivity {
    protected TextView name;

    /**
     * Shows the layout, makes its toolbar the action bar and puts the title into name.
     */
    protected void showScreen(int layout, CharSequence title) {
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        name = findViewById(R.id.name);
        name.setText(title);
    }

    /**
     * POSTs the body to Constants.WEB_URL and hands the JSON array answer to the listener.
     */
    protected void requestArray(JSONObject body, Response.Listener<JSONArray> listener) {
        send(new JsonArrayRequest(Request.Method.POST, Constants.WEB_URL, body, listener, logError));
    }

    /**
     * POSTs the body to Constants.WEB_URL and hands the JSON object answer to the listener.
     */
    protected void requestObject(JSONObject body, Response.Listener<JSONObject> listener) {
        send(new JsonObjectRequest(Request.Method.POST, Constants.WEB_URL, body, listener, logError));
    }

    /**
     * One try with a 30 s timeout, as Home's requests; an error is only logged.
     */
    private void send(Request<?> req) {
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addRequestToQueue(req, getClass().getSimpleName());
    }

    private final Response.ErrorListener logError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            VolleyLog.d(getClass().getSimpleName(), "Error: " + error.getMessage());
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
