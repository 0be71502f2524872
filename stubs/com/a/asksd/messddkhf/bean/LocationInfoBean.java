/*
 * Stand-in for the ad and remote-config SDK's location info, which no registry serves: the country
 * of the context's locale.
 */
package com.a.asksd.messddkhf.bean;

import android.content.Context;

public class LocationInfoBean {
    private final Context context;

    public LocationInfoBean(Context context) {
        this.context = context;
    }

    public String getCountry() {
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
