/*
 * Stand-in for the ad and remote-config SDK's ad helper, which no registry serves: the listener
 * told when an interstitial closes.
 */
package com.a.asksd.messddkhf.ad.helper;

public class AdHelper {

    public interface AdListener {
        void onAdClosed();
    }
}
