package com.qualezo.messenger.messengerlite;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.qualezo.messenger.messengerlite.util.UsageAccessUtils;
import com.qualezo.messenger.messengerlite.util.WatchedAppList;

/**
 * Counts launches of the watched messengers: every 1.5 s it reads the usage events since its last
 * read, and each move to the foreground of another package than the previous one is a launch.
 */
public class MeStatisticService extends Service {
    private static final long INTERVAL = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private long lastRead;
    private String foregroundPackage;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            readEvents();
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            lastRead = System.currentTimeMillis();
            handler.postDelayed(loop, INTERVAL);
        }
        return START_STICKY;
    }

    private void readEvents() {
        if (!UsageAccessUtils.hasUsageStatsPermission(this)) {
            return;
        }
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(lastRead, now);
        lastRead = now;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            String packageName = event.getPackageName();
            if (event.getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND
                    || packageName.equals(foregroundPackage)) {
                continue;
            }
            foregroundPackage = packageName;
            if (WatchedAppList.isWatched(this, packageName)) {
                countLaunch(packageName, event.getTimeStamp());
            }
        }
    }

    private void countLaunch(String packageName, long time) {
        CacheDbHelper helper = new CacheDbHelper(this);
        CacheItem item = helper.loadByValue(packageName);
        boolean missing = item == null;
        if (missing) {
            item = new CacheItem();
            item.setValue(packageName);
        }
        item.setOrder(item.getOrder() + 1);
        item.setExpire(time);
        if (missing) {
            helper.insert(item);
        } else {
            helper.update(item);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(loop);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
