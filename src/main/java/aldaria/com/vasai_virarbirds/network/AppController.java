/*
 * Serves as the app-wide Application object: onCreate stores itself in a static field read by
 * getInstance, installs a ViewPump interceptor so inflated text gets Calligraphy fonts, and
 * restores the species checklist from JSON held by SharedPrefUtil. Edits to that in-memory list go
 * through setItems and RemoveItems, and each rewrites the whole list through saveItems, while the
 * two list getters parse the stored JSON instead of reading the field. Network code shares one
 * lazily created Volley RequestQueue and an ImageLoader built on it; getInstance returns null
 * until onCreate has run.
 */
package aldaria.com.vasai_virarbirds.network;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.calligraphy3.FontMapper;
import io.github.inflationx.viewpump.ViewPump;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import aldaria.com.vasai_virarbirds.Pojos.Checklist_Species_POJO;
import aldaria.com.vasai_virarbirds.R;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * Set in onCreate and also passed as the Context for every SharedPrefUtil write in this class.
     */
    private static AppController mInstance;
    /**
     * Working copy of the checklist, replaced in onCreate by the parsed stored JSON and always
     * persisted as a whole list.
     */
    public ArrayList<Checklist_Species_POJO> checklist_species_pojos1 = new ArrayList<>();
    /**
     * Scratch buffer that saveItemsCheckList rebuilds with only the entries whose status is true.
     */
    List<Checklist_Species_POJO> checkItemsList =  new ArrayList<>();


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // The mapper returns every font path unchanged, views without a fontPath attribute get
        // NotoSans-Regular, and TextField takes its attributes from the textFieldStyle theme
        // attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("NotoSans-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .setFontMapper(new FontMapper() {
                                    @Override
                                    public String map(String oldFont) {
                                        return oldFont;
                                    }
                                })
                                .addCustomViewWithSetTypeface(CustomViewWithTypefaceSupport.class)
                                .addCustomStyle(TextField.class, R.attr.textFieldStyle)
                                .build()))
                .build());

        Gson userListGson = new Gson();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // Checklist_Species_POJO objects rather than maps.
        Type userList = new TypeToken<List<Checklist_Species_POJO>>() {
        }.getType();
        checklist_species_pojos1 = userListGson.fromJson(SharedPrefUtil.getKeyUserCartItem(getApplicationContext()), userList);

        // Fall back to an empty list when nothing has been stored yet
        if (checklist_species_pojos1 == null || checklist_species_pojos1.isEmpty()) {
            checklist_species_pojos1 = new ArrayList<Checklist_Species_POJO>();
        }

    }


    /**
     * Reads the in-memory list, not storage; a position outside 0..size-1 makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public Checklist_Species_POJO getItems(int position) {

        return checklist_species_pojos1.get(position);
    }

    /**
     * Appends without a duplicate check, so the same species can appear twice, then writes the
     * entire list back as JSON.
     */
    public void setItems(Checklist_Species_POJO species) {
        checklist_species_pojos1.add(species);

        saveItems();
    }

    /**
     * Removes only the first entry whose English name matches and returns at once, so iteration
     * never continues over the changed list; when nothing matches it returns false and storage is
     * left untouched.
     */
    public boolean RemoveItems(String englishname) {
        Checklist_Species_POJO species = null;
        for (Checklist_Species_POJO entry : checklist_species_pojos1) {
            if (entry.getEnglish_name().equals(englishname)) {
                species = entry;

                int index = checklist_species_pojos1.indexOf(species);
                checklist_species_pojos1.remove(index);
                saveItems();
                return true;
            }

        }

        return false;
    }


    /**
     * Parses the stored JSON on each call, so the result holds new objects separate from the
     * in-memory field.
     */
    public ArrayList<Checklist_Species_POJO> getChecklist_species_pojos1() {
        Gson userListGson = new Gson();

        Type userList = new TypeToken<List<Checklist_Species_POJO>>() {
        }.getType();

        return userListGson.fromJson(SharedPrefUtil.getKeyUserCartItem(mInstance), userList);
    }


    /**
     * Reads the filtered list that saveItemsCheckList wrote, not anything held in memory.
     */
    public List<Checklist_Species_POJO> getCheckItemsList() {
        Gson userListGson = new Gson();

        Type userList = new TypeToken<List<Checklist_Species_POJO>>() {
        }.getType();

        return userListGson.fromJson(SharedPrefUtil.getKeyCheckedItemlist(mInstance), userList);
    }

    public void saveItems() {

        Gson userListGson = new Gson();
        String json = userListGson.toJson(checklist_species_pojos1);
        SharedPrefUtil.setKeyUserCartItem(mInstance, json);

    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }


    /**
     * The parameter shadows the field of the same name, so the full list stored here is the
     * argument. Example: five entries with three marked true store all five under the cart key,
     * three under the checked-items key, and the count "3" as a string.
     */
    public void saveItemsCheckList(List<Checklist_Species_POJO> checklist_species_pojos1) {

        Gson userListGson = new Gson();
        String json = userListGson.toJson(checklist_species_pojos1);
        SharedPrefUtil.setKeyUserCartItem(mInstance, json);

        checkItemsList.clear();
        int lifelinecount=0;
        for (int i = 0; i <checklist_species_pojos1.size() ; i++) {
            Checklist_Species_POJO checklist_species_pojo = checklist_species_pojos1.get(i);
            if(checklist_species_pojo.isStatus()){
                lifelinecount=lifelinecount+1;
                checkItemsList.add(checklist_species_pojo);
            }
        }
        Gson checklist = new Gson();
        String checlist_json = checklist.toJson(checkItemsList);
        SharedPrefUtil.setKeyCheckedItemlist(mInstance, checlist_json);
        SharedPrefUtil.setKeyLifelineCount(mInstance,String.valueOf(lifelinecount));

    }



    /**
     * Created on first use with the application context, so the queue is not tied to any activity.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called first because the ImageLoader below reads the requestQueue field directly and
        // needs it to be non-null.
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.requestQueue,
                    new LruBitmapCache());
        }
        return this.imageLoader;
    }

    /**
     * A null or empty tag falls back to TAG, the same tag the one-argument overload uses, so
     * cancelPendingRequests(TAG) cancels both kinds.
     */
    public <T> void addRequestToQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addRequestToQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing when no request has been queued yet, since the queue is created only on demand.
     */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
