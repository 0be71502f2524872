/*
 * Stand-in for the ad and remote-config SDK's helpers, which no registry serves: the members that
 * the app calls.
 */
package com.a.asksd;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
