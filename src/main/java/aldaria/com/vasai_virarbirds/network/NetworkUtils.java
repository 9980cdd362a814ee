/*
 * Reports whether a Wi-Fi or mobile connection is up or coming up by reading the state of each
 * network type from ConnectivityManager.
 */
package aldaria.com.vasai_virarbirds.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkConnectionOn(Context con) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without Wi-Fi or a mobile radio has no info for that type; it counts as off.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
        NetworkInfo.State gprs = gprsInfo == null ? null : gprsInfo.getState();

        // CONNECTING counts as available, so true can come back before traffic flows; a null state
        // compares unequal to both states and counts as off.
        boolean wifiAvailable = wifi == NetworkInfo.State.CONNECTED ||
                wifi == NetworkInfo.State.CONNECTING ? true : false;
        boolean gprsAvailable = gprs == NetworkInfo.State.CONNECTED ||
                gprs == NetworkInfo.State.CONNECTING ? true : false;

        if (wifiAvailable == true || gprsAvailable == true) {
            return true;
        }

        return false;
    }

}
