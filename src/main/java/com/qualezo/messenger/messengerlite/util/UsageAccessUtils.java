/*
 * Reports whether the app may read usage statistics. It first checks whether the system offers a
 * usage access settings screen at all, and only then asks AppOpsManager about the get_usage_stats
 * operation for this app's uid.
 */
package com.qualezo.messenger.messengerlite.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class UsageAccessUtils {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsageAccess(Context context) {
        boolean available = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            available = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    public static boolean hasUsageStatsPermission(Context context) {
        // A device with no usage access screen counts as already allowed, so callers go ahead.
        // Below KitKat, where AppOpsManager does not exist, the result is false.
        if (!hasUsageAccess(context)) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOps.checkOpNoThrow("android:get_usage_stats",
                        Process.myUid(), context.getPackageName());
                // Only MODE_ALLOWED counts; every other mode gives false.
                return (mode == AppOpsManager.MODE_ALLOWED);
            } else {
                return false;
            }
        }
    }

}
