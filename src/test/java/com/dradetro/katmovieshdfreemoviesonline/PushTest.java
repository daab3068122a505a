/*
 * Exercises the push-message service and the token service under Robolectric, with the StandIn
 * backend answering requests. notificationIntent hands FCMService a data message, reads back the
 * notification posted under id 1, checks its title and text, and returns the intent wrapped by its
 * content PendingIntent. The first test uses that helper to check where a click leads for each
 * click_action value. The token test registers a local receiver before calling onNewToken, then
 * waits for both the broadcast and the backend's record of the token with the saved id.
 */
package com.dradetro.katmovieshdfreemoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.SharedPrefUtils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.FCM.FCMService;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.FCM.FirebaseIDService;
import com.dradetro.katmovieshdfreemoviesonline.Views.Activities.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts with a fresh data copy and an empty
        // received.log, and tokens sent by earlier tests can't satisfy a later wait.
        StandIn.start();
    }

    /** Hands a message to the service, as the push host would, and returns its notification's intent. */
    private Intent notificationIntent(String clickAction) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "New trailers");
        data.put("message", "Watch them now");
        data.put("img_url", "http://content.example/uploads/promo1.png");
        data.put("click_action", clickAction);
        // The message is delivered by calling the service method directly on the test thread, so
        // the notification is posted before the next line runs.
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage("sender", data));
        // The service must post under id 1; each later call in the same test reposts there, so
        // this lookup returns the newest notification.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("New trailers", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Watch them now", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent is the one the PendingIntent was created with, which is what a tap on
        // the notification would send.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messageOpensInstalledAppItsStorePageOrTheSplash() {
        // A click_action naming a package that isn't installed yields a view intent whose data is
        // a store link ending in that package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.partnerapp", notificationIntent("com.example.partnerapp").getDataString());
        // The app's own package is installed, so the click launches it through a MAIN intent aimed
        // at SplashActivity.
        Intent installed = notificationIntent(app.getPackageName());
        assertEquals(Intent.ACTION_MAIN, installed.getAction());
        assertEquals(SplashActivity.class.getName(), installed.getComponent().getClassName());
        // An empty click_action and a null one both lead to a plain SplashActivity intent with no
        // action.
        Intent splash = notificationIntent("");
        assertNull(splash.getAction());
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), notificationIntent(null).getComponent().getClassName());
    }

    @Test
    public void newTokenIsSentToBackendAndBroadcast() throws Exception {
        // The saved id becomes the last field of the backend's received line, which is "token
        // token-1 7" below.
        SharedPrefUtils.saveSharedPrefValue(app, "id", "7");
        // A one-element array lets the anonymous receiver hand the intent back, since a captured
        // local must be effectively final.
        final Intent[] broadcast = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast[0] = intent;
            }
        }, new IntentFilter("registrationComplete"));
        Robolectric.setupService(FirebaseIDService.class).onNewToken("token-1");
        StandIn.waitFor(() -> broadcast[0] != null);
        assertEquals("token-1", broadcast[0].getStringExtra("token"));
        // The token reaches the backend asynchronously, so this polls received.log until the line
        // appears.
        StandIn.waitFor(() -> StandIn.received().contains("token token-1 7"));
    }
}
