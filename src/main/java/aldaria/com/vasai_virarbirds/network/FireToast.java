package aldaria.com.vasai_virarbirds.network;

import android.app.Activity;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;

/**
 * Shows short messages to the user.
 */
public class FireToast {

    /**
     * Shows a snackbar with the text and one action button; a tap on the action calls listener.
     */
    public static void customSnackbarWithListner(Activity activity, String text, String actionLabel, ActionClickListener listener) {
        Snackbar snackbar = Snackbar.with(activity)
                .text(text)
                .actionLabel(actionLabel)
                .actionListener(listener);
        SnackbarManager.show(snackbar, activity);
    }
}
