package com.qualezo.messenger.messengerlite.others.lock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qualezo.messenger.messengerlite.ServiceStarter;
import com.qualezo.messenger.messengerlite.util.WatchedAppList;

/**
 * On each start: puts the installed watched messengers into messenger.db off the main thread,
 * starts the launch counter, and only then lets LockStatus stop being pending.
 */
public class SupportService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Context context = getApplicationContext();
        LockStatus.setPending(context, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                WatchedAppList.syncWatchedApps(context);
                ServiceStarter.startStatisticService(context);
                LockStatus.setPending(context, false);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
