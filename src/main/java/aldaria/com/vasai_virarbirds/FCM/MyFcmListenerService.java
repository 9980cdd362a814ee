/*
 * Receives Firebase Cloud Messaging events: a refreshed registration token is saved to the private
 * "MyPrefsLogin" preferences under "token", and each incoming data message has its "message" field
 * read and posted as a notification that opens News. On Android O and later the channel is created
 * before every notification, because the builder posts to CHANNEL_ID. The notification's title and
 * text are fixed, the message appears only as its subtext, and a scaled picture is attached.
 * Failures in parsing or building are printed and drop that message.
 */
package aldaria.com.vasai_virarbirds.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import org.json.JSONObject;

import aldaria.com.vasai_virarbirds.News;
import aldaria.com.vasai_virarbirds.R;

public class MyFcmListenerService extends FirebaseMessagingService
{

    private static final String TAG = "MyGcmListenerService";
    public static final String MyPREFERENCES_LOGIN = "MyPrefsLogin";
    String url;
    /**
     * The same id names the channel in createChannel and in the builder; on Android O and later a
     * notification posted to a channel that does not exist is not shown.
     */
    private static final String CHANNEL_ID = "VasaiBirds_channel";
    SharedPreferences loginPreferences;
    SharedPreferences.Editor loginEditor;
    Bitmap bitmap;


    //store the refreshed token in preferences
    @Override
    public void onNewToken(@NonNull String token)
    {
        super.onNewToken(token);
        // apply() writes the token to disk asynchronously.
        loginPreferences = getSharedPreferences(MyPREFERENCES_LOGIN, MODE_PRIVATE);
        loginEditor = loginPreferences.edit();
        loginEditor.putString("token", token);
        loginEditor.apply();
    }

    //called when a message is received
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        String from = remoteMessage.getFrom();
        // The whole data map is logged before parsing.
        String data = remoteMessage.getData().toString();
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + data);
        JSONObject message_json;

        try
        {
            // The data map becomes a JSON object; getString throws if there is no "message" key,
            // and the catch below then skips the notification.
            message_json = new JSONObject(remoteMessage.getData());
            String message = message_json.getString("message");
            Log.i("message_json", message);

            //creating notification
            sendNotification(message);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only called on Android O and later, where NotificationChannel exists; creating a channel
     * whose id already exists does not reset settings the user has changed.
     */
    private void createChannel() {

        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence name = "VasaiBirds Channel";

        // The user-visible description of the channel.
        String description = "VasaiBirds Notification Channel";

        // High importance lets the notification appear as a heads-up alert.
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

        // Configure the notification channel.
        mChannel.setDescription(description);

        mChannel.setShowBadge(true);
        mChannel.enableVibration(true);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        mNotificationManager.createNotificationChannel(mChannel);

    }

    //create notification
    private void sendNotification(String message)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel();
            }
            Intent intent = new Intent();

            intent.setClass(getApplicationContext(), News.class);
            Random rand = new Random();
            // nextInt(8999) gives 0 to 8998, so n runs from 1000 to 9998. It is both the
            // PendingIntent request code and the notification id, so a new message adds a
            // notification instead of replacing the last one, unless two messages draw the same
            // number.
            int n = rand.nextInt(8999) + 1000;
            // FLAG_ONE_SHOT makes each tap intent usable once; the request code n gives each
            // notification its own PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, n, intent, PendingIntent.FLAG_ONE_SHOT);

            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.notification_largeicon);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Vasai Birds")
                    .setLargeIcon(largeIcon)
                    .setAutoCancel(true)
                    .setContentText("New News Available!!!")
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_vb);

            }
            else
            {
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_vb);
            }

            // The picture is stretched to 500 by 350 pixels without filtering, whatever the
            // source's proportions.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.notification_image);
            //scale bitmap
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(icon, 500, 350, false);

            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(scaledBitmap));
            // The incoming text shows only here, under the fixed "New News Available!!!" text.
            notificationBuilder.setSubText(message);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Posted under the random id n, the same one used for the tap intent.
            notificationManager.notify(n, notificationBuilder.build());
        }
        catch(Exception e)
        {
            // Any failure here is only printed, so the message shows no notification.
            e.printStackTrace();
        }

    }
}
