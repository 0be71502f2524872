/*
 * Stand-in for the ad and remote-config SDK's ad service, which no registry serves. No ad is ever
 * drawn: it only keeps which ad ids are loaded, and an interstitial of a loaded id closes at once.
 */
package com.a.asksd.messddkhf.service;

import android.content.Context;
import android.view.ViewGroup;

import com.a.asksd.messddkhf.ad.helper.AdHelper;

import java.util.HashSet;
import java.util.Set;

public class AdSupportService {
    private static final Set<Integer> loaded = new HashSet<>();

    public static void loadAd(int id) {
        loaded.add(id);
    }

    public static void destroyAd(int id) {
        loaded.remove(id);
    }

    public static void showBanner(int id, ViewGroup container) {
    }

    public static boolean showInterstitial(int id, Context context, AdHelper.AdListener listener) {
        if (!loaded.remove(id)) {
            return false;
        }
        listener.onAdClosed();
        return true;
    }
}
