/*
 * Stand-in for the ad and remote-config SDK's app helper, which no registry serves: an activation
 * flag and the labels of added apps, kept in SharedPreferences.
 */
package com.a.asksd;

import android.content.Context;
import android.content.SharedPreferences;

public class AppHelper {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("asksd_app", Context.MODE_PRIVATE);
    }

    public static boolean isActivated(Context context) {
        return preferences(context).getBoolean("activated", false);
    }

    public static void saveAppLabel(Context context, String packageName, String label) {
        preferences(context).edit().putString("label_" + packageName, label).apply();
    }

    public static String getAppLabel(Context context, String packageName) {
        return preferences(context).getString("label_" + packageName, null);
    }
}
