/*
 * Starts MeStatisticService with an explicit intent from the context it is given.
 */
package com.qualezo.messenger.messengerlite;

import android.content.Context;
import android.content.Intent;

public class ServiceStarter {
    public static void startStatisticService(Context context) {
        context.startService(new Intent(context, MeStatisticService.class));
    }
}
