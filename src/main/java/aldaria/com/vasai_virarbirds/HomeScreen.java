/*
 * Runs the app's home screen: a toolbar with a left navigation drawer, a tabbed fragment as the
 * main content, a floating action menu and a grid of tiles that each open another screen through
 * the single onClick dispatcher. Screens that need the network are opened only when NetworkUtils
 * reports a connection; otherwise a snackbar offers the Wi-Fi settings. onCreate wires the views,
 * registers a connectivity receiver (unregistered in onDestroy) and posts a device registration.
 * onResume then refreshes the bird total from the server and the life-list count from shared
 * preferences. The drawer state flag, set by the toggle callbacks, is shared by the menu icon
 * handler and the back-press logic.
 */
package aldaria.com.vasai_virarbirds;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import aldaria.com.vasai_virarbirds.CheckList.CheckList;
import aldaria.com.vasai_virarbirds.Fragments.Home;
import aldaria.com.vasai_virarbirds.ImagePicker.ImagePickerActivity;
import aldaria.com.vasai_virarbirds.LifeList.LifeListActivity;
import aldaria.com.vasai_virarbirds.SlidingTabs.SlidingTabsBasicFragment;
import aldaria.com.vasai_virarbirds.network.AppController;
import aldaria.com.vasai_virarbirds.network.FireToast;
import aldaria.com.vasai_virarbirds.network.NetworkUtils;
import aldaria.com.vasai_virarbirds.network.NetworkUtilsReceiver;
import aldaria.com.vasai_virarbirds.network.SharedPrefUtil;
import aldaria.com.vasai_virarbirds.newUI.About_Us;
import aldaria.com.vasai_virarbirds.newUI.Habitats;

/**
 * Acts as the click listener for every tile and button here, and as the callback target for
 * NetworkUtilsReceiver's connectivity events.
 */
public class HomeScreen extends AppCompatActivity implements NetworkUtilsReceiver.NetworkResponseInt, View.OnClickListener {

    ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    /**
     * True while the left drawer is fully open; only the drawer toggle callbacks write it, and
     * onClick and onBackPressed read it to decide whether to close or open the drawer.
     */
    boolean mSlideState = false;
    private static final String TAG = "FCM";
    SharedPreferences sharedpreferencesLogin;
    /**
     * Name of the shared-preferences file that holds the stored FCM token under the key "token".
     */
    public static final String MyPREFERENCES_LOGIN = "MyPrefsLogin";
    ImageView ic_image;
    RelativeLayout etiquette, credits, topography, bird_tracker,
            references, ContactUs, all_Birds, news, Contributors;
    ImageView how_to_use, add_new, add_checklist, feedback;
    FancyButton bird_count;
    FloatingActionButton AllBirds, habitats, BirdsQuiz, checklist, AboutUs;
    FloatingActionsMenu floatingActionsMenu;
    public TextView birdTracer;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable; a second press
     * while it is true exits.
     */
    private boolean _doubleBackToExitPressedOnce = false;
    List<String> permissionsNeeded;
    List<String> permissionsList;
    /**
     * Request code that ties onRequestPermissionsResult back to the request made in
     * permissionCheck.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so the two calls stay
     * paired over one activity lifetime.
     */
    private NetworkUtilsReceiver networkUtilsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        Toolbar toolbar = findViewById(R.id.actionBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.showOverflowMenu();
        // Runtime permissions exist only from API 23 (M); below that, install-time grants apply
        // and nothing is requested.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            permissionCheck();
        }
        mDrawerList = findViewById(R.id.left_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ic_image = findViewById(R.id.ic);
        ic_image.setOnClickListener(this);
        etiquette = findViewById(R.id.etiquette);
        etiquette.setOnClickListener(this);
        credits = findViewById(R.id.credits);
        credits.setOnClickListener(this);
        topography = findViewById(R.id.topography);
        topography.setOnClickListener(this);
        bird_tracker = findViewById(R.id.bird_tracker);
        bird_tracker.setOnClickListener(this);
        references = findViewById(R.id.references);
        references.setOnClickListener(this);
        ContactUs = findViewById(R.id.contatc);
        ContactUs.setOnClickListener(this);
        Contributors = findViewById(R.id.contributors);
        Contributors.setOnClickListener(this);
        all_Birds = findViewById(R.id.all_birds);
        all_Birds.setOnClickListener(this);
        how_to_use = findViewById(R.id.how_to_use);
        how_to_use.setOnClickListener(this);
        add_new = findViewById(R.id.add_new);
        add_new.setOnClickListener(this);
        add_checklist = findViewById(R.id.add_checklist);
        add_checklist.setOnClickListener(this);
        feedback = findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        news = findViewById(R.id.news);
        news.setOnClickListener(this);
        bird_count = findViewById(R.id.bird_count);
        AllBirds = findViewById(R.id.Allbirds);
        AllBirds.setOnClickListener(this);
        habitats = findViewById(R.id.habitats);
        habitats.setOnClickListener(this);
        AboutUs = findViewById(R.id.aboutus);
        AboutUs.setOnClickListener(this);
        BirdsQuiz = findViewById(R.id.BirdsQuiz);
        BirdsQuiz.setOnClickListener(this);
        checklist = findViewById(R.id.checklist);
        checklist.setOnClickListener(this);
        birdTracer = findViewById(R.id.birdTracer);

        mTitle = mDrawerTitle = getTitle();

        // The two zero arguments are the open and close description string resources; the
        // overridden callbacks keep mSlideState in step with the drawer's real position.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                0, 0) {


            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                mSlideState = false;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                mSlideState = true;

            }

        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);

        networkUtilsReceiver = new NetworkUtilsReceiver(this);
        // Registered for the connectivity broadcast so NetworkOpen and NetworkClose are called as
        // the connection changes while this activity lives.
        registerReceiver(networkUtilsReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // On recreation the fragment manager restores the existing tabs fragment itself, so it is
        // added only on a fresh start; replacing it again would rebuild it and drop its restored
        // state.
        if (savedInstanceState == null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.sample_content_fragment, new SlidingTabsBasicFragment());
            transaction.commit();
        }

        // The FCM token is read from the MyPREFERENCES_LOGIN file and is null when no token has
        // been stored; org.json's put() with a null value removes the key,
        // so the request then goes out without fcm_key.
        SharedPreferences pref = getSharedPreferences(MyPREFERENCES_LOGIN, MODE_PRIVATE);
        String fcmkey = pref.getString("token", null);
        registerDevice(fcmkey);

        sharedpreferencesLogin = getSharedPreferences(MyPREFERENCES_LOGIN, Context.MODE_PRIVATE);

        final FrameLayout mainView = findViewById(R.id.sample_content_fragment);


        final RelativeLayout nonBacklayout = findViewById(R.id.bac_dim_layout);

        floatingActionsMenu = findViewById(R.id.multiple_actions);


        // Expanding the action menu shows the dim overlay behind it, and collapsing hides it
        // again, so the overlay is visible exactly while the menu is open.
        floatingActionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                nonBacklayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                nonBacklayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts {"action":"totalcount"} to Constants.WEB_URL and expects a JSON array back. It runs
     * from onResume, so the total is fetched again each time the screen returns to the front. A
     * failed request is only logged, so the label keeps whatever text it had.
     */
    private void fetchCountData() {
        JSONObject jsonBodyObj = new JSONObject();
        try {
            jsonBodyObj.put("action", "totalcount");
        } catch (Exception e) {
            e.getStackTrace();
        }
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.POST,
                Constants.WEB_URL, jsonBodyObj,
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

        // Adding request to request queue
        int socketTimeout = 30000;//30 seconds
        // A 30000 ms timeout with 0 retries means one attempt; a slow server fails after 30
        // seconds instead of being called again.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addRequestToQueue(jsonObjReq, "MySearchRequest");

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Writes each record's "totalcount" into the label, so the last record wins; for example
     * [{"totalcount":"312"}] shows "312 Birds". An empty array leaves the label unchanged, and a
     * missing key throws JSONException, which is caught and ignored.
     */
    private void parseJsonFeed(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                if (response.length() != 0) {
                    JSONObject records = response.getJSONObject(i);
                    bird_count.setText(records.getString("totalcount") + " " + "Birds");
                }
            }
        } catch (JSONException ex) {

        }

    }

    /**
     * Posts the device's ANDROID_ID under "imei_number", together with the FCM token and action
     * "addnotification", and only logs the reply or error. It is called from onCreate and again
     * when storage permission is granted, so one launch can send it twice.
     */
    private void registerDevice(String fcmkey) {

        JSONObject jsonBodyObj = new JSONObject();
        try {

            // Settings.Secure.ANDROID_ID is a per-device identifier read without any runtime
            // permission, so this line does not depend on the permission request.
            jsonBodyObj.put("imei_number", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonBodyObj.put("fcm_key", fcmkey);
            jsonBodyObj.put("action", "addnotification");

        } catch (Exception e) {
            e.getStackTrace();
        }

        Log.d("Sending Data", jsonBodyObj.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants.WEB_URL, jsonBodyObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());

            }
        });


        // Adding request to request queue
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // The tag string is passed with the request to AppController's queue along with the
        // request itself.
        AppController.getInstance().addRequestToQueue(jsonObjReq, "MyFriendRequest");
    }

    /**
     * Routes every registered view by its id. The all_birds, news, Allbirds and BirdsQuiz targets
     * are opened only when online; every other target opens without a network check. Ids not
     * listed fall through and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_birds:
                if (NetworkUtils.isNetworkConnectionOn(HomeScreen.this)) {
                    Intent all_birds = new Intent(this, All_Birds.class);
                    startActivity(all_birds);
                } else {
                    // The snackbar's "Settings" action opens the system Wi-Fi settings so the user
                    // can connect and tap again.
                    FireToast.customSnackbarWithListner(HomeScreen.this, "No internet access", "Settings", new ActionClickListener() {
                        @Override
                        public void onActionClicked(Snackbar snackbar) {
                            Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(i);
                        }
                    });
                }

                break;

            case R.id.contatc:
                Intent contact = new Intent(this, ContactUs.class);
                startActivity(contact);

                break;

            case R.id.credits:
                Intent credits = new Intent(this, Credits.class);
                startActivity(credits);
                break;

            case R.id.news:
                if (NetworkUtils.isNetworkConnectionOn(HomeScreen.this)) {
                    Intent news = new Intent(this, News.class);
                    startActivity(news);
                } else {
                    FireToast.customSnackbarWithListner(HomeScreen.this, "No internet access", "Settings", new ActionClickListener() {
                        @Override
                        public void onActionClicked(Snackbar snackbar) {
                            Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(i);
                        }
                    });
                }

                break;
            case R.id.contributors:
                Intent contributors = new Intent(this, Contributors.class);
                startActivity(contributors);
                break;
            case R.id.bird_tracker:
                Intent list=new Intent(this, LifeListActivity.class);
                startActivity(list);
                break;
            // The toolbar icon toggles the drawer from mSlideState: open when the flag says
            // closed, closed when it says open.
            case R.id.ic:
                if (mSlideState) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.topography:
                Intent map = new Intent(this, Topography.class);
                startActivity(map);
                break;
            case R.id.etiquette:
                Intent etiquette = new Intent(this, birding_etiquitte.class);
                startActivity(etiquette);
                break;
            case R.id.references:
                Intent references = new Intent(this, References.class);
                startActivity(references);
                break;

            case R.id.Allbirds:
                if (NetworkUtils.isNetworkConnectionOn(HomeScreen.this)) {
                    startActivity(new Intent(HomeScreen.this, All_Birds.class));
                } else {
                    FireToast.customSnackbarWithListner(HomeScreen.this, "No internet access", "Settings", new ActionClickListener() {
                        @Override
                        public void onActionClicked(Snackbar snackbar) {
                            Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(i);
                        }
                    });
                }
                break;
            case R.id.add_new:
                Intent photo_gallery = new Intent(this, ImagePickerActivity.class);
                startActivity(photo_gallery);
                break;
            case R.id.add_checklist:
                Intent checklist = new Intent(this, CheckList.class);
                startActivity(checklist);
                break;
            case R.id.BirdsQuiz:
                if (NetworkUtils.isNetworkConnectionOn(HomeScreen.this)) {
                    startActivity(new Intent(HomeScreen.this, BirdQuiz.class));
                } else {
                    FireToast.customSnackbarWithListner(HomeScreen.this, "No internet access", "Settings", new ActionClickListener() {
                        @Override
                        public void onActionClicked(Snackbar snackbar) {
                            Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(i);
                        }
                    });
                }
                break;

            case R.id.habitats:
                Intent habitats = new Intent(this, Habitats.class);
                startActivity(habitats);
                break;

            case R.id.aboutus:
                Intent aboutus = new Intent(this, About_Us.class);
                startActivity(aboutus);
                break;

            // The floating checklist button and the add_checklist tile both open the same
            // CheckList screen.
            case R.id.checklist:
                Intent checklist1 = new Intent(this, CheckList.class);
                startActivity(checklist1);
                break;


            case R.id.how_to_use:
                Intent how_to_use = new Intent(this, How_To_Use.class);
                startActivity(how_to_use);
                break;

            case R.id.feedback:
                Intent feedback = new Intent(this, Feedback.class);
                startActivity(feedback);
                break;
        }
    }


    /**
     * Runs on every return to the front, refreshing both the server total and the locally stored
     * life-list count.
     */
    @Override
    protected void onResume() {
        super.onResume();

        fetchCountData();

        // The stored count must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException for anything else, including null.
        int count = Integer.parseInt(SharedPrefUtil.getKeyLifelineCount(this));

        birdTracer.setText("Life List (" + count+")");
    }

    /**
     * Wraps the base context with ViewPump so that views inflated by this activity pass through
     * its interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void NetworkOpen() {

    }

    /**
     * The broadcast can arrive while a connection is still available, so connectivity is checked
     * again and the snackbar is shown only when the check reports offline.
     */
    @Override
    public void NetworkClose() {
        if (NetworkUtils.isNetworkConnectionOn(HomeScreen.this)) {
        } else {
            FireToast.customSnackbarWithListner(HomeScreen.this, "No internet access", "Settings", new ActionClickListener() {
                @Override
                public void onActionClicked(Snackbar snackbar) {
                    Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Keeps the title in mTitle and passes it to the platform action bar returned by
     * getActionBar().
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    /**
     * Each press first closes an open drawer and calls Home.hideInstance("hide"). The first press
     * within any 2000 ms window only shows a toast and sets the flag, and a second press inside
     * that window passes to the default back handling. Example: presses 1.5 s apart exit, while
     * presses 3 s apart show the toast twice.
     */
    @Override
    public void onBackPressed() {
        if (mSlideState) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
        Home.hideInstance("hide");

        if (_doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this._doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press again to quit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Unregistering here pairs with registerReceiver in onCreate; the system reports a leaked
     * receiver if an activity is destroyed while one is still registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    /*Unregister receiver*/
        unregisterReceiver(networkUtilsReceiver);
    /*Runtime GC call*/
        Runtime runtime = Runtime.getRuntime();
        runtime.gc();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home/up item finishes this activity; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Collects the ungranted permissions from storage write and phone state, in that order, and
     * requests them together in one dialog. permissionsNeeded gets a label for each permission
     * that is missing and has no rationale to show; on a first request that is every missing one.
     */
    private void permissionCheck() {

        permissionsNeeded = new ArrayList<>();
        permissionsList = new ArrayList<>();

        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Save Info Locally");
        }

        if (!addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)) {
            permissionsNeeded.add("Device Info");
        }

        // An empty list means both are already granted, so no dialog is shown.
        if (permissionsList.size() > 0) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // An interrupted request comes back with empty arrays and counts as a cancellation.
                if (grantResults.length == 0) {
                    return;
                }
                // Index 0 is the first permission in the request: storage when it was missing, or
                // phone state when only that one was requested.
                int writeStorage = grantResults[0];
                // With the first permission granted, the device registration is posted again, the
                // same call made in onCreate.
                if (writeStorage == PackageManager.PERMISSION_GRANTED) {

                    SharedPreferences pref = getSharedPreferences(MyPREFERENCES_LOGIN, MODE_PRIVATE);
                    String fcmkey = pref.getString("token", null);

                    registerDevice(fcmkey);

                    sharedpreferencesLogin = getSharedPreferences(MyPREFERENCES_LOGIN, Context.MODE_PRIVATE);

                } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                    // Asked again only while the system still shows its dialog; after "don't ask
                    // again" it answers at once, and asking on would loop.
                    permissionCheck();
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    // Adds a missing permission to the list; returns false if no rationale should be shown
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // The system returns false both before the first request and after "don't ask
                // again", so a false result alone does not tell those two cases apart.
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }
}
