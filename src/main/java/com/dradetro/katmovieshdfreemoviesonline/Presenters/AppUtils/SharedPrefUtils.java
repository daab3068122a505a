/*
 * Wraps one private preference file for the app: strings such as the cached home data and the id,
 * and booleans such as the search source flag. Reads return null for a missing string and false
 * for a missing boolean. Writes use apply, so later reads see them at once while the disk write
 * finishes in the background.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {
    private static final String PREF_NAME = "KatMoviesPrefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    //Saving null removes the value
    public static void saveSharedPrefValue(Context context, String key, String value) {
        if (value == null) {
            getPrefs(context).edit().remove(key).apply();
        } else {
            getPrefs(context).edit().putString(key, value).apply();
        }
    }

    public static String getSharedPrefValue(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static void saveActivityPrefValue(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getActivityPrefValue(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }
}
