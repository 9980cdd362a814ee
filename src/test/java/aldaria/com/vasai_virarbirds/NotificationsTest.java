/*
 * Tests, under Robolectric, how the FCM listener service handles a new token and incoming data
 * messages. The token test counts the `addnotification` requests that the harness's `service` has
 * recorded for one token. It takes that count before and after HomeScreen launches. The message
 * test feeds messages straight into the listener and reads the posted notifications through the
 * NotificationManager shadow. It then fires each notification's content intent and checks which
 * activity was started.
 */
package aldaria.com.vasai_virarbirds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import aldaria.com.vasai_virarbirds.FCM.MyFcmListenerService;

/** The FCM token and data messages, and the device registration HomeScreen sends. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppHarness {

    /**
     * Counts only requests whose action is `addnotification` and whose `fcm_key` equals the token.
     * The `has` check skips requests sent without a key before `getAsString` is reached.
     */
    private int registrations(String token) {
        int n = 0;
        for (JsonObject request : service.requests()) {
            if (request.get("action").getAsString().equals("addnotification")
                    && request.has("fcm_key") && request.get("fcm_key").getAsString().equals(token)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void newTokenIsSentWhenHomeScreenStarts() {
        // Taking the count first and then waiting for exactly one more keeps the check independent
        // of registrations made earlier with the same token.
        final int before = registrations("tok-123");
        // The token reaches the listener before HomeScreen starts; the test expects the launch to
        // be what sends it.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onNewToken("tok-123");
        HomeScreenTest.launch();
        // For example, on a fresh run the count must go from 0 to 1.
        waitFor(() -> registrations("tok-123") == before + 1);
    }

    @Test
    public void dataMessageWithTextPostsNotificationOpeningNews() throws Exception {
        MyFcmListenerService fcm = Robolectric.buildService(MyFcmListenerService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A data message with only a title and no `message` key must post nothing.
        fcm.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").addData("title", "New birds").build());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        fcm.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").addData("message", "New birds").build());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The message text is carried as the notification's sub-text extra.
        assertEquals("New birds", posted.get(0).extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());

        // A second message (again if its random id repeats the first): each notification's tap opens News.
        do {
            fcm.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").addData("message", "More birds").build());
        } while (shadowOf(manager).getAllNotifications().size() < 2);
        // Each send starts an activity that the application shadow records, and
        // `getNextStartedActivity` takes it off that record. Each pass of the loop therefore
        // checks the activity started by that notification's own intent.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            notification.contentIntent.send();
            assertEquals(News.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }
    }
}
