/*
 * Fills the home tab with a list of bird categories and a species search box, both loaded by POST
 * requests to Constants.WEB_URL. A connectivity receiver registered in onCreate is given this
 * fragment as its NetworkResponseInt. NetworkOpen refetches the categories, and NetworkClose
 * rebuilds them from the JSON text the last successful fetch saved under "home" in the "MyPrefs"
 * preferences. Submit posts the search text and shows matches in a second list inside holder. Each
 * fetch shows the shared dialog field as a spinner until hidePDialog closes it; tapping a row
 * opens SpeciesListing for a category or SpeciesDetails for a species.
 */
package aldaria.com.vasai_virarbirds.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import aldaria.com.vasai_virarbirds.Constants;
import aldaria.com.vasai_virarbirds.Pojos.CatListPojo;
import aldaria.com.vasai_virarbirds.Pojos.SearchPojo;
import aldaria.com.vasai_virarbirds.R;
import aldaria.com.vasai_virarbirds.SpeciesDetails;
import aldaria.com.vasai_virarbirds.SpeciesListing;
import aldaria.com.vasai_virarbirds.network.AppController;
import aldaria.com.vasai_virarbirds.network.FireToast;
import aldaria.com.vasai_virarbirds.network.NetworkUtils;
import aldaria.com.vasai_virarbirds.network.NetworkUtilsReceiver;

public class Home extends Fragment implements NetworkUtilsReceiver.NetworkResponseInt {

    private NetworkUtilsReceiver networkUtilsReceiver;
    private static final String TAG="HomeScren";
    ListView listView,SearcListview;
    View view;
    Dialog dialog;
    /**
     * Name of the preferences file holding the cached category JSON; the category fetch writes the
     * "home" key and NetworkClose reads the same key.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Set true by NetworkOpen and false by NetworkClose, so it reflects the last connectivity
     * callback.
     */
    boolean internet=false;
    /**
     * Both parsers append to these lists, and each adapter keeps the list it was built with, so
     * the field and the shown rows agree only after a parse builds a new adapter.
     */
    private List<CatListPojo> catListPojos=new ArrayList<>();
    private List<SearchPojo> searchPojos=new ArrayList<>();
    private MyCategoryAdapter myCategoryAdapter;
    private MySearchAdapter searchAdapter;
    private static int page;
    private static String title;
    /**
     * Static so the static hideInstance can reach search and holder. They point at the views from
     * the most recent onCreateView and stay null before the first one, when hideInstance("hide")
     * would throw.
     */
    private static EditText search;
    ImageButton Submit;
    private static LinearLayout holder;

    /**
     * The keys "1" and "no.1" must match those read in onCreate; arguments set here survive the
     * framework recreating the fragment.
     */
    public static Home newInstance(int pageNo, String pageTitle) {
        Home pageFragment = new Home();
        Bundle bundle = new Bundle();
        bundle.putInt("1", pageNo);
        bundle.putString("no.1", pageTitle);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    /**
     * Returns a new Home built from the static page and title left by the last onCreate, not from
     * parameters. The hide check is a substring match, so both "hide" and "unhide" trigger it. It
     * acts on the views of the last created Home, not the returned instance: the results panel is
     * collapsed and the search box emptied.
     */
    public static Home hideInstance(String hide) {

        Home pageFragment = new Home();
        Bundle bundle = new Bundle();
        bundle.putInt("1", page);
        bundle.putString("no.1", title);
        pageFragment.setArguments(bundle);
        if (hide.contains("hide")){
            holder.setVisibility(View.GONE);
            search.setText("");
        }
        return pageFragment;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Submit is wired in onActivityCreated, which runs after this method, so the field is set
        // by then.
        view = inflater.inflate(R.layout.home, container, false);
        listView = view.findViewById(R.id.listCate);
        SearcListview=view.findViewById(R.id.listSearch);
        search=view.findViewById(R.id.search);
        holder=view.findViewById(R.id.holder);
        Submit=view.findViewById(R.id.submit);
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from newInstance or hideInstance; without them getArguments() is null
        // and this line throws.
        page = getArguments().getInt("1", 0);
        title = getArguments().getString("no.1");
        // Registered on the activity and unregistered in onDestroy. The two calls must stay
        // paired, since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        networkUtilsReceiver = new NetworkUtilsReceiver(this);
        getActivity().registerReceiver(networkUtilsReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds but does not show a spinner, so dialog is non-null after resume; each fetch
        // replaces it with a new one that it shows.
        dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progressdialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked afresh on each tap, so an offline tap never reaches the
                // server.
                if (NetworkUtils.isNetworkConnectionOn(getActivity())){
                    // The parser appends, so a fresh list makes the new results replace the old
                    // ones; the shown adapter keeps the old list until they arrive.
                    searchPojos = new ArrayList<>();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                    // The text is sent as typed; an empty box still sends an empty search_text.
                    fetchSearchData(search.getText().toString());
                }else {
                    FireToast.customSnackbarWithListner(getActivity(), "No internet access", "Settings", new ActionClickListener() {
                        @Override
                        public void onActionClicked(Snackbar snackbar) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });
                }

            }
        });


    }

    @Override
    public void NetworkOpen() {
        internet=true;
        // The catch covers a null dialog, which hidePDialog leaves behind after any fetch
        // finishes.
        try {
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }catch (NullPointerException ignored){
        }

        // A fresh list is started before fetching because parseJsonFeed only appends; the shown
        // adapter keeps the old list until the answer arrives.
        catListPojos = new ArrayList<>();
        fetchCategoryData();
    }

    @Override
    public void NetworkClose() {
        internet=false;
        // A corrupt cached string (JSONException) or a null activity after detachment
        // (NullPointerException) is swallowed by the catch below, which also skips the snackbar.
        try {
            //Load from shared preferance coz no internet and close the dialog if its opened
            if (!NetworkUtils.isNetworkConnectionOn(getActivity())){
                // dialog is null after hidePDialog.
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,
                        Context.MODE_PRIVATE);
                // This is null until a category fetch has succeeded at least once; then nothing is
                // rebuilt and only the snackbar appears.
                String home=sharedpreferences.getString("home",null);

                if (home!=null){
                    // Cleared first because parseJsonFeed appends; without this, the cached rows
                    // would be added after any rows already shown, listing each category twice.
                    catListPojos.clear();
                    JSONArray response=new JSONArray(home);
                    parseJsonFeed(response);
                }

                FireToast.customSnackbarWithListner(getActivity(), "No internet access", "Settings", new ActionClickListener() {
                    @Override
                    public void onActionClicked(Snackbar snackbar) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
            }

        } catch (JSONException | NullPointerException ignored) {
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        /**Unregister receivers on destroy*/
        getActivity().unregisterReceiver(networkUtilsReceiver);
        // This only asks the runtime for a collection; nothing else in the code relies on its
        // effect.
        Runtime.getRuntime().gc();
    }

    /**
     * Because dialog is nulled after dismissal, later code must check for null, as NetworkClose
     * does and NetworkOpen does through its catch. The isShowing test makes repeated calls do
     * nothing.
     */
    private void hidePDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * One attempt only (30000 ms timeout, 0 retries). After a failure the error listener logs it
     * and hides the spinner.
     */
    private void fetchCategoryData() {
        // Replaces the dialog field with a freshly shown spinner; hidePDialog, called from either
        // listener or the parser, closes this one.
        dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progressdialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The request body is {"action":"catlist"}.
        final JSONObject object=new JSONObject();
        try {
            object.put("action","catlist");
        }catch (Exception e){
            e.getStackTrace();
        }
        // Sends the JSON object as the POST body and expects a JSON array back; Volley passes a
        // reply that is not an array to the error listener.
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, Constants.WEB_URL,object,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // Parsing comes before caching, so the raw string is saved even if parsing
                        // stopped on a bad entry.
                        parseJsonFeed(response);
                        hidePDialog();

                        // Stores the exact reply text so NetworkClose can run it through
                        // parseJsonFeed offline; commit writes synchronously on this thread.
                        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,
                                Context.MODE_PRIVATE);
                        editor=sharedpreferences.edit();
                        editor.putString("home",response.toString());
                        editor.commit();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hidePDialog();
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addRequestToQueue(req, "MyFriendRequest");
    }

    /**
     * Appends one CatListPojo per element, reading "category" and "id" as strings; for
     * [{"id":"3","category":"Owls"}] it adds one row labelled Owls whose tap sends catid "3". An
     * empty array adds nothing but still rebuilds the adapter over the current list. A missing key
     * throws JSONException, which ends the loop and skips the adapter rebuild but keeps the items
     * already appended.
     */
    private void parseJsonFeed(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                if (response.length()==0){

                }else {
                    JSONObject categoryObj = response.getJSONObject(i);
                    CatListPojo item = new CatListPojo();
                    item.setCategory(categoryObj.getString("category"));
                    item.setId(categoryObj.getString("id"));
                    catListPojos.add(item);
                }

            }
            // A new adapter per parse makes the list show the current catListPojos object, even
            // when the field was replaced before the fetch.
            myCategoryAdapter = new MyCategoryAdapter(catListPojos, getActivity());
            listView.setAdapter(myCategoryAdapter);
            myCategoryAdapter.notifyDataSetChanged();
            hidePDialog();
        } catch (JSONException e) {
        }
    }

    private void fetchSearchData(String searchString) {
        dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progressdialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The request body is {"search_text": text, "action": "speciessearch"}.
        final JSONObject object=new JSONObject();
        try {
            object.put("search_text",searchString);
            object.put("action","speciessearch");
        }catch (Exception e){
            e.getStackTrace();
        }
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, Constants.WEB_URL,object,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // The dialog is hidden before parsing and holder is shown after, so even
                        // an empty result opens the panel; on error the panel keeps its previous
                        // visibility.
                        hidePDialog();
                        parseSearchJsonFeed(response);
                        holder.setVisibility(View.VISIBLE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hidePDialog();
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addRequestToQueue(req, "MySearchRequest");
    }

    /**
     * Same shape as parseJsonFeed, but it reads "id" and "species_name" into searchPojos, which
     * Submit reset just before the request.
     */
    private void parseSearchJsonFeed(JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                if (response.length()==0){

                }else {
                    JSONObject speciesObj = response.getJSONObject(i);
                    SearchPojo item = new SearchPojo();
                    item.setId(speciesObj.getString("id"));
                    item.setSpecies_name(speciesObj.getString("species_name"));
                    searchPojos.add(item);
                }

            }
            searchAdapter = new MySearchAdapter(searchPojos, getActivity());
            SearcListview.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
            hidePDialog();
        } catch (JSONException e) {
        }
    }

    /**
     * Row adapter for search results: each row shows the species name, and a tap opens
     * SpeciesDetails with "Species_id" and the name under "catName".
     */
    class MySearchAdapter<T> extends BaseAdapter {
        private Activity activity;
        private LayoutInflater layoutInflater = null;
        List<SearchPojo> searchPojos;

        public MySearchAdapter(List<SearchPojo> searchPojos, Activity activity) {
            this.searchPojos = searchPojos;
            this.activity = activity;
        }


        @Override
        public int getCount() {
            return searchPojos.size();
        }

        @Override
        public Object getItem(int i) {
            return searchPojos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View vm = view;
            ViewHolder holder;
            // The inflater is fetched lazily on the first getView and reused for every later row.
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // A null view means no row is available for recycling, so one is inflated and its
            // TextView is stashed in the tag; recycled rows then skip findViewById.
            if (vm == null) {
                holder = new ViewHolder();
                vm = layoutInflater.inflate(R.layout.simple_dropdown_item_2line, null);
                holder.catName = vm.findViewById(R.id.text1);
                vm.setTag(holder);
            } else {

                holder = (ViewHolder) vm.getTag();
            }

            final SearchPojo searchPojo = searchPojos.get(i);
            holder.catName.setText(searchPojo.getSpecies_name());
            // The listener is set on every bind, not only on inflate, because a recycled row would
            // otherwise still open the species it showed before.
            vm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SpeciesDetails.class);
                    intent.putExtra("Species_id",searchPojo.getId());
                    intent.putExtra("catName",searchPojo.getSpecies_name());
                    startActivity(intent);
                }
            });
            return vm;
        }

        private class ViewHolder {
            TextView catName;
        }
    }

    /**
     * Row adapter for categories; a tap opens SpeciesListing with "catid" and "catName".
     */
    class MyCategoryAdapter<T> extends BaseAdapter {
        private Activity activity;
        private LayoutInflater layoutInflater = null;
        List<CatListPojo> catListPojos;

        public MyCategoryAdapter(List<CatListPojo> catListPojos, Activity activity) {
            this.catListPojos = catListPojos;
            this.activity = activity;
        }


        @Override
        public int getCount() {
            return catListPojos.size();
        }

        @Override
        public Object getItem(int i) {
            return catListPojos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View vm = view;
            ViewHolder holder;
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            if (vm == null) {
                holder = new ViewHolder();
                vm = layoutInflater.inflate(R.layout.catlist_layout, null);
                holder.catName = vm.findViewById(R.id.catName);
                vm.setTag(holder);
            } else {
                holder = (ViewHolder) vm.getTag();
            }

            final CatListPojo catListPojo = catListPojos.get(i);
            holder.catName.setText(catListPojo.getCategory());
            // Rebound on every call for the same reason as the search rows; this Intent uses the
            // fragment's getActivity() rather than the stored activity.
            vm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SpeciesListing.class);
                    intent.putExtra("catid",catListPojo.getId());
                    intent.putExtra("catName",catListPojo.getCategory());
                    startActivity(intent);
                }
            });
            return vm;
        }

        private class ViewHolder {
            TextView catName;
        }
    }
}
