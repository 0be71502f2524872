package com.qualezo.messenger.messengerlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: runs the app as a phone would, from its launcher activity, and prints each screen
 * reached. Not part of the default test run: mvn -B test -Dtest=PhoneRun
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void run() throws Exception {
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash hands over once SupportService is done, and after one minute at the most.
        long end = System.currentTimeMillis() + 70_000;
        while (!(screen instanceof MainActivity) && System.currentTimeMillis() < end) {
            runStartedServices();
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
            }
        }
        if (screen instanceof MainActivity) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page);
                shadowOf(Looper.getMainLooper()).idle();
                Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
                System.out.println("  page " + pager.getAdapter().getPageTitle(page) + ":");
                print(fragment.getView(), "    ");
            }
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen " + type.getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    /** Robolectric only records the services that the app starts: create and start them here. */
    private void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
                System.out.println("  service " + name.substring(name.lastIndexOf('.') + 1) + " started");
            }
            service.withIntent(intent).startCommand(0, services.size());
        }
    }

    private void print(View view, String indent) {
        if (view instanceof AdapterView) {
            System.out.println(indent + "[" + ((AdapterView<?>) view).getAdapter().getCount() + " tiles]");
        }
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
