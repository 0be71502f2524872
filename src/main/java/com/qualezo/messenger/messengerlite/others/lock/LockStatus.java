package com.qualezo.messenger.messengerlite.others.lock;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Pending until SupportService has finished its start-up work; kept in the default preferences.
 */
public class LockStatus {
    private static final String KEY_PENDING = "key_lock_pending";

    public static boolean isPending(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PENDING, true);
    }

    public static void setPending(Context context, boolean pending) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_PENDING, pending).apply();
    }
}
