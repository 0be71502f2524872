package com.qualezo.messenger.messengerlite;

import android.app.Application;

public class App extends Application {
    /**
     * Who started SupportService last: 1 the splash, 3 the package change receiver.
     */
    public static int serviceStartType;
}
