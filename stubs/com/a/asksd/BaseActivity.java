/*
 * Stand-in for the ad and remote-config SDK's base activity, which no registry serves: it only
 * paints the window background that the subclass names.
 */
package com.a.asksd;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    public abstract int getBackgroundColorRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(getBackgroundColorRes());
    }
}
