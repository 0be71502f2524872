package com.qualezo.messenger.messengerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualezo.messenger.messengerlite.others.lock.LockStatus;
import com.qualezo.messenger.messengerlite.others.lock.SupportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs SupportService as the phone would and waits for its start-up thread to finish. */
    static void runSupportService(Intent intent) throws InterruptedException {
        Robolectric.buildService(SupportService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 500 && LockStatus.isPending(RuntimeEnvironment.getApplication()); i++) {
            Thread.sleep(10);
        }
        assertEquals(false, LockStatus.isPending(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void splashOpensMainOnceSupportServiceIsDone() throws Exception {
        PlSplashActivity splash = Robolectric.buildActivity(PlSplashActivity.class).setup().get();
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.app_version)).getText().toString());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SupportService.class.getName(), service.getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());

        runSupportService(service);
        assertEquals(MeStatisticService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
