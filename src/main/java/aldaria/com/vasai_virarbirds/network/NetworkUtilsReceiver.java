/*
 * Turns each broadcast it gets into one callback on the NetworkResponseInt given at construction:
 * NetworkOpen when NetworkUtils reports a connection, NetworkClose otherwise. It does not look at
 * the intent, so whoever registers it decides which broadcasts reach it.
 */
package aldaria.com.vasai_virarbirds.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives connectivity broadcasts and tells its owner whether the network is on or off.
 */
public class NetworkUtilsReceiver extends BroadcastReceiver {

    private NetworkResponseInt networkResponseInt;

    public NetworkUtilsReceiver(NetworkResponseInt networkResponseInt) {
        this.networkResponseInt = networkResponseInt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkConnectionOn(context)) {
            networkResponseInt.NetworkOpen();
        } else {
            networkResponseInt.NetworkClose();
        }
    }

    public interface NetworkResponseInt {
        void NetworkOpen();

        void NetworkClose();
    }
}
