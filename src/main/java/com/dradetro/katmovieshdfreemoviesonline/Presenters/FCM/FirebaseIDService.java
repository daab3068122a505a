/*
 * Handles a newly issued messaging token. It logs the token, sends it to the backend together with
 * the stored "id" preference, and broadcasts it inside the app as a "registrationComplete" intent
 * with a "token" extra. Any locally registered receiver can pick it up from that broadcast.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.FCM;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.SharedPrefUtils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.Utils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils.HttpService;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.interfaces.HttpResponseCallback;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseIDService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseIDService";

    private void sendRegistrationToServer(String token) {
        Utils.printLog(TAG, "sendRegistrationToServer: " + token);
        // The callback is empty, so the server's answer is ignored; on a network error
        // HttpUtils.httpGet still shows its own toast.
        HttpService.sendFCMToken(FirebaseIDService.this, SharedPrefUtils.getSharedPrefValue(this, "id"), token, new HttpResponseCallback() {
            @Override
            public void onCompleteHttpResponse(String result, String apiUrl) {
            }
        });
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Utils.printLog("FCM TOKEN", token);
        this.sendRegistrationToServer(token);
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        // The broadcast goes through LocalBroadcastManager, so it stays inside this process, and
        // only receivers registered for "registrationComplete" get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

}
