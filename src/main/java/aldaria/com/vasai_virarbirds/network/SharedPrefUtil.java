/*
 * Wraps two SharedPreferences files in static getters and setters, and each call opens the file
 * again from the given Context. The Media file holds tokens, two location pairs, the checklist
 * JSON, the checked list, its count, and species details under keys the caller supplies; a second
 * file holds similar-bird responses keyed the same way. Only the two POJO getters parse JSON here
 * with Gson; AppController parses the list strings.
 */
package aldaria.com.vasai_virarbirds.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;

import aldaria.com.vasai_virarbirds.Pojos.Similar_Birds_MainPOJO;
import aldaria.com.vasai_virarbirds.Pojos.SpeciesDetailMainPOJO;

/**
 * Make use of SharedPrefs to store all user as well as application related data here.
 */


public class SharedPrefUtil {
    /**
     * Public, so other classes can open these files or use these keys directly.
     */
    public static String PREF_NAME = "Media";
    public static String PREF_NAME_SIMILAR_BIRDS = "similar_birds";
    public static String KEY_USER_TOKEN = "token";
    public static String KEY_FIREBASE_TOKEN = "firebase_token";
    /**
     * Current and default locations use separate key pairs, so setClear can drop the default pair
     * and keep the current one.
     */
    private static String KEY_LAT = "latitude";
    private static String KEY_LONGI = "longitude";
    private static String KEY_LAT_DEFAULT = "latitude_def";
    private static String KEY_LONGI_DEFAULT = "longitude_def";

    private static String KEY_USER = "user";
    private static String KEY_CHECKED_ITEMLIST = "checkeditems";
    private static String KEY_LIFELINE_COUNT = "lifeline";
    private static String KEY_SPECIES_DETAILS = "species_details";


    //Token
    public static void setToken(Context con, String token) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static String getToken(Context con) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no token has been saved.
        return pref.getString(KEY_USER_TOKEN, "");
    }


    //Firebase token
    public static void setFirebaseToken(Context con, String token) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(KEY_FIREBASE_TOKEN, token).apply();
    }

    public static String getFirebaseToken(Context con) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(KEY_FIREBASE_TOKEN, "");
    }
    //common location
    public static void setLocation(Context con, float lat, float longi) {
        SharedPreferences sharedPref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and blocks until the disk write ends, unlike the apply calls
        // used elsewhere here.
        sharedPref.edit().putFloat(KEY_LAT, lat).putFloat(KEY_LONGI, longi).commit();
    }

    public static Location getLocation(Context con) {
        SharedPreferences sharedPref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // With no saved location both coordinates default to 0, which gives a point at latitude 0,
        // longitude 0; the provider string only labels the Location object.
        Location l = new Location("gps");
        l.setLatitude(sharedPref.getFloat(KEY_LAT, 0));
        l.setLongitude(sharedPref.getFloat(KEY_LONGI, 0));
        return l;
    }



    public static void setDefaultLocation(Context con, float lat, float longi) {
        SharedPreferences sharedPref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sharedPref.edit().putFloat(KEY_LAT_DEFAULT, lat).putFloat(KEY_LONGI_DEFAULT, longi).commit();
    }

    public static Location getDefaultLocation(Context con) {
        SharedPreferences sharedPref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Location l = new Location("gps");
        l.setLatitude(sharedPref.getFloat(KEY_LAT_DEFAULT, 0));
        l.setLongitude(sharedPref.getFloat(KEY_LONGI_DEFAULT, 0));
        return l;
    }


    /**
     * The tag itself is the pref key. Returns null when nothing is stored under it.
     */
    public static SpeciesDetailMainPOJO getSpeciesDetailPojo(Context con,String tag) {
        SharedPreferences sharedPref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String SpeciesDetailPOJOString = sharedPref.getString(tag, null);
        Gson gson = new Gson();
        SpeciesDetailMainPOJO speciesDetail = null;
        if (SpeciesDetailPOJOString == null) {
            speciesDetail = null;
        } else {
            speciesDetail = gson.fromJson(SpeciesDetailPOJOString, SpeciesDetailMainPOJO.class);
        }
        return speciesDetail;
    }


    /**
     * Stores the response string unparsed under the caller's tag in the same file as the fixed
     * keys, so a tag has to differ from names such as token or user or it overwrites them.
     */
    public static void setKeySpeciesDetails(Context con, String pojoresponse, String tag) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(tag, pojoresponse).apply();
    }


    /**
     * Works like getSpeciesDetailPojo but reads the separate similar_birds file, so its tags
     * cannot clash with keys in the Media file; returns null when the tag has no entry.
     */
    public static Similar_Birds_MainPOJO getSimilar_birds_mainPOJO(Context con,String tag) {
        SharedPreferences sharedPref = con.getSharedPreferences(PREF_NAME_SIMILAR_BIRDS, Context.MODE_PRIVATE);
        String SimilarBirdsPOJOString = sharedPref.getString(tag, null);
        Gson gson = new Gson();
        Similar_Birds_MainPOJO similarBirds = null;
        if (SimilarBirdsPOJOString == null) {
            similarBirds = null;
        } else {
            similarBirds = gson.fromJson(SimilarBirdsPOJOString, Similar_Birds_MainPOJO.class);
        }
        return similarBirds;
    }


    public static void setPrefNameSimilarBirds(Context con, String pojoresponse, String tag) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME_SIMILAR_BIRDS, Context.MODE_PRIVATE);
        pref.edit().putString(tag, pojoresponse).apply();
    }



    /**
     * Removes only the user token and the default location; the Firebase token, current location,
     * checklist data and cached species details stay.
     */
    public static void setClear(Context con) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().remove(KEY_USER_TOKEN).remove(KEY_LAT_DEFAULT).remove(KEY_LONGI_DEFAULT).commit();
    }


    public static void setKeyUserCartItem(Context con, String item) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(KEY_USER, item).apply();

    }

    /**
     * Returns an empty string when no list has been saved; AppController.onCreate replaces a null
     * or empty parse result with a new list.
     */
    public static String getKeyUserCartItem(Context con) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(KEY_USER, "");
    }


    public static void setKeyCheckedItemlist(Context con, String item) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(KEY_CHECKED_ITEMLIST, item).apply();

    }

    public static String getKeyCheckedItemlist(Context con) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(KEY_CHECKED_ITEMLIST, "");
    }


    /**
     * The count is kept as text: AppController writes String.valueOf of its tally, and readers
     * must parse it back into a number.
     */
    public static void setKeyLifelineCount(Context con, String item) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(KEY_LIFELINE_COUNT, item).apply();

    }

    public static String getKeyLifelineCount(Context con) {
        SharedPreferences pref = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to "0", so a reader that parses it gets zero before any checklist has been
        // saved.
        return pref.getString(KEY_LIFELINE_COUNT, "0");
    }
}
