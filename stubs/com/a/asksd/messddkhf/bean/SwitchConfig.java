/*
 * Stand-in for the ad and remote-config SDK's switch config, which no registry serves: mode,
 * current and expected read from a JSON object; null or unreadable text leaves all three 0.
 */
package com.a.asksd.messddkhf.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig {
    public int mode;
    public int current;
    public int expected;

    public SwitchConfig(String text) {
        if (text == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            mode = json.optInt("mode");
            current = json.optInt("current");
            expected = json.optInt("expected");
        } catch (JSONException e) {
            // unreadable: all three stay 0
        }
    }
}
