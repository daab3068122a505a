/*
 * Small static helpers that the screens share: a short toast, a connectivity check, the store
 * redirect and the screen switch. startPreviousActivity always starts the target first and
 * finishes the caller only when asked, which is how the home and category screens replace each
 * other.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class Utils {

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // False both when there is no active network at all and when one exists but is not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    //Opens the store app on the package's page, or the store's website when no store app is there
    public static void redirectToPlaystore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void startPreviousActivity(Activity activity, Class<?> activityClass, Bundle bundle, boolean finishCurrent) {
        Intent intent = new Intent(activity, activityClass);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        if (finishCurrent) {
            activity.finish();
        }
    }

    public static void printLog(String tag, String message) {
        Log.d(tag, message);
    }
}
