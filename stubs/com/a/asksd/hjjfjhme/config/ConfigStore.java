/*
 * Stand-in for the ad and remote-config SDK's config store, which no registry serves: it fetches
 * nothing and returns the switch config kept in SharedPreferences, or null.
 */
package com.a.asksd.hjjfjhme.config;

import android.content.Context;

public class ConfigStore {

    public static String getSwitchConfig(Context context) {
        return context.getSharedPreferences("asksd_config", Context.MODE_PRIVATE)
                .getString("switch_config", null);
    }
}
