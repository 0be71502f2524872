package com.qualezo.messenger.messengerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.asksd.AppHelper;
import com.qualezo.messenger.messengerlite.others.lock.SupportService;
import com.qualezo.messenger.messengerlite.others.statistic.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeTest {
    private static final String CHAT = "com.example.chat";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Delivers the broadcast as the phone would, to each receiver that the manifest registers for it
     * (a new instance each time), then lets the receiver's thread and handler work.
     */
    private BroadcastReceiver broadcast(String action) throws Exception {
        return broadcast(new Intent(action, Uri.parse("package:" + CHAT)));
    }

    private BroadcastReceiver broadcast(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, intent);
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return receiver;
    }

    private void allowAndInstallChat() {
        app.getSharedPreferences("asksd_config", Context.MODE_PRIVATE).edit()
                .putString("switch_config", "{\"mode\":2}").commit();
        PackageInfo info = new PackageInfo();
        info.packageName = CHAT;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CHAT;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void packageChangesOpenTheResultPageWhenTheConfigAllows() throws Exception {
        allowAndInstallChat();
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        assertEquals(SupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(3, App.serviceStartType);
        assertEquals("Chat", AppHelper.getAppLabel(app, CHAT));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        ViewGroup content = (ViewGroup) page.findViewById(R.id.ad_container).getParent();
        assertEquals("Messenger Lite", ((TextView) content.getChildAt(0)).getText().toString());

        shadowOf(app.getPackageManager()).deletePackage(CHAT);
        BroadcastReceiver removal = broadcast(Intent.ACTION_PACKAGE_REMOVED);
        assertEquals("Chat", ReflectionHelpers.getField(removal, "appLabel"));
        assertEquals(SupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ResultActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUpdateOpensNoResultPage() throws Exception {
        allowAndInstallChat();
        for (String action : new String[]{Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            broadcast(new Intent(action, Uri.parse("package:" + CHAT)).putExtra(Intent.EXTRA_REPLACING, true));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withNoConfigStoredNothingStarts() throws Exception {
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AppHelper.getAppLabel(app, CHAT));
    }
}
