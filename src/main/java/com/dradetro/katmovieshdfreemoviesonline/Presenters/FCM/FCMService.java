/*
 * Turns each incoming data message into a system notification. onMessageReceived reads the title,
 * message, image address and target package from the data map. It then picks what a tap opens:
 * another app if it is installed, that app's store page if not, or this app's splash screen when
 * no package is given. It plays the default notification sound, tries to download a big picture,
 * and posts under a fixed id, so a newer message replaces the older one. On Android O and later it
 * first creates the channel the builder names; messages with an empty data map post nothing and
 * only log the sender.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dradetro.katmovieshdfreemoviesonline.R;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FCMService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only the data payload is read, so a message that carries nothing but a notification
        // block skips straight to the log line at the end.
        if (remoteMessage.getData().size() > 0) {

            //NOTIFICATION DATA
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            // Any of these keys may be missing, giving null: title has a fallback below, message
            // goes to setContentText as is, and a null or bad imgUrl ends in the caught
            // MalformedURLException, so the notification is posted without a picture.
            String imgUrl = remoteMessage.getData().get("img_url");
            Log.d("message", String.valueOf(message));
            String upgradePackage = remoteMessage.getData().get("click_action");
            Log.d("package", String.valueOf(upgradePackage));
            Intent intent;
            //click_action names an app package to launch or open in the store
            if (upgradePackage != null && upgradePackage.length() > 0) {
                PackageManager pm = getBaseContext().getPackageManager();
                boolean appInstalled;
                //checks if the application is already installed
                try {
                    // getPackageInfo throws NameNotFoundException for a package that isn't
                    // installed, so the exception itself is the "not installed" signal.
                    pm.getPackageInfo(upgradePackage, PackageManager.GET_ACTIVITIES);
                    appInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    appInstalled = false;
                }
                if (!appInstalled) {
                    try {
                        //Open the application in play store with the package Name
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + upgradePackage));
                        // resolveActivity returns null when no installed activity handles market:
                        // URIs; throwing here sends control to the catch, which falls back to the
                        // web store page.
                        if (intent.resolveActivity(pm) == null) {
                            throw new ActivityNotFoundException();
                        }
                    } catch (android.content.ActivityNotFoundException anfe) {
                        //Open the application in playstore website with the package name
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + upgradePackage));
                    }
                } else {
                    //Launch the application with the packagename
                    intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(upgradePackage);
                }
            } else {
                intent = new Intent(this, SplashActivity.class);
                // With CLEAR_TOP, any activities above an existing SplashActivity in its task are
                // closed, so the tap doesn't stack a second copy of it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // The sound is played here directly, apart from the channel's own settings; any
            // failure is printed and ignored so the notification still gets posted.
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Request code 0 is the same for every message, and FLAG_ONE_SHOT lets this pending
            // intent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            // The channel id must equal NOTIFICATION_CHANNEL_ID below, or on Android O and later
            // the notification has no channel to appear in.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "fcm_default_channel");
            if (title != null) {
                mBuilder.setContentTitle(title);

            } else {
                mBuilder.setContentTitle("Kat Movies HD - Free Movies Online");

            }
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            try {
                // A failed connection or read only skips the big picture; decodeStream returns
                // null when the bytes are not an image.
                InputStream in = new URL(imgUrl).openConnection().getInputStream();
                Bitmap bmp = BitmapFactory.decodeStream(in);
                in.close();
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bmp));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mBuilder.setContentText(message);
            mBuilder.setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26, so older devices post without one.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "fcm_default_channel";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Kat Movies HD - Free Movies Online", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.colorPrimary));
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The fixed id 1 makes each message replace the previous notification instead of
            // adding another.
            notificationManager.notify(1 /* ID of notification */, mBuilder.build());
        }
        Log.d(TAG, "From: " + remoteMessage.getFrom());
    }

}
