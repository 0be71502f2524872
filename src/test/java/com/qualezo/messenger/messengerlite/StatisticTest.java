package com.qualezo.messenger.messengerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {
    private static final String WHATSAPP = "com.whatsapp";
    private static final String TELEGRAM = "org.telegram.messenger";
    private final Application app = RuntimeEnvironment.getApplication();

    private ComponentName install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        return launcher;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void countsLaunchesOfWatchedMessengers() throws Exception {
        install(WHATSAPP, "WhatsApp");
        install(TELEGRAM, "Telegram");
        SplashTest.runSupportService(new Intent(app, com.qualezo.messenger.messengerlite.others.lock.SupportService.class));
        CacheDbHelper db = new CacheDbHelper(app);
        assertEquals(0, db.loadByValue(WHATSAPP).getOrder());

        Intent counter = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MeStatisticService.class, counter).create().startCommand(0, 1);
        long t = System.currentTimeMillis();
        int foreground = UsageEvents.Event.MOVE_TO_FOREGROUND;
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(WHATSAPP, t, foreground);
        shadowOf(usage).addEvent(WHATSAPP, t + 1, foreground);
        shadowOf(usage).addEvent(WHATSAPP, t + 2, UsageEvents.Event.MOVE_TO_BACKGROUND);
        shadowOf(usage).addEvent(TELEGRAM, t + 3, foreground);
        shadowOf(usage).addEvent(WHATSAPP, t + 4, foreground);
        shadowOf(usage).addEvent("com.example.notes", t + 5, foreground);
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(2, db.loadByValue(WHATSAPP).getOrder());
        assertEquals(t + 4, db.loadByValue(WHATSAPP).getExpire());
        assertEquals(1, db.loadByValue(TELEGRAM).getOrder());
        assertEquals(t + 3, db.loadByValue(TELEGRAM).getExpire());
        assertNull(db.loadByValue("com.example.notes"));
    }

    @Test
    public void listsMessengersMostLaunchedFirstAndOpensOne() {
        install(TELEGRAM, "Telegram");
        ComponentName whatsapp = install(WHATSAPP, "WhatsApp");
        CacheDbHelper db = new CacheDbHelper(app);
        for (String packageName : new String[]{TELEGRAM, WHATSAPP}) {
            CacheItem item = new CacheItem();
            item.setValue(packageName);
            item.setOrder(packageName.equals(WHATSAPP) ? 2 : 1);
            item.setExpire(1_700_000_000_000L);
            db.insert(item);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1)
                .getView().findViewById(R.id.recycle_view);

        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("WhatsApp 2 66%", text(first, R.id.app_name) + " " + text(first, R.id.launch_count)
                + " " + text(first, R.id.launch_percent));
        assertEquals("Telegram 1 33%", text(second, R.id.app_name) + " " + text(second, R.id.launch_count)
                + " " + text(second, R.id.launch_percent));
        assertEquals(false, text(first, R.id.launch_time).isEmpty());

        first.performClick();
        assertEquals(MeStatisticService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(whatsapp, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
