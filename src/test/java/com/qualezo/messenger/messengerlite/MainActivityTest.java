package com.qualezo.messenger.messengerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualezo.messenger.messengerlite.fragment.AboutFragment;
import com.qualezo.messenger.messengerlite.fragment.AppListFragment;
import com.qualezo.messenger.messengerlite.fragment.StatisticFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.view_pager);
    }

    private View page(int position) {
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void showsThreePagesAndTheNotification() {
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof AppListFragment);
        assertTrue(adapter.getItem(1) instanceof StatisticFragment);
        assertTrue(adapter.getItem(2) instanceof AboutFragment);
        assertEquals(Arrays.asList("Sites", "Statistics", "About"), Arrays.asList(
                adapter.getPageTitle(0).toString(), adapter.getPageTitle(1).toString(),
                adapter.getPageTitle(2).toString()));
        assertTrue(adapter.getItem(0).getUserVisibleHint());
        assertFalse(adapter.getItem(1).getUserVisibleHint());
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void tappingMocospaceOpensItsPage() {
        GridView grid = (GridView) ((ViewGroup) page(0)).getChildAt(1);
        assertEquals(48, grid.getAdapter().getCount());
        grid.setSelection(24);
        shadowOf(Looper.getMainLooper()).idle();
        View tile = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.app_name);
            if (name.getText().toString().equals("Mocospace")) {
                tile = grid.getChildAt(i);
            }
        }
        tile.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlMoreActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.mocospace.com/", intent.getStringExtra("url"));
        assertEquals("Mocospace", intent.getStringExtra("name"));
        assertEquals(R.mipmap.fp_mocospace, intent.getIntExtra("icon", 0));

        PlMoreActivity more = Robolectric.buildActivity(PlMoreActivity.class, intent).setup().get();
        assertEquals("Mocospace", ((TextView) more.findViewById(R.id.app_name)).getText().toString());
        assertEquals(R.mipmap.fp_mocospace,
                shadowOf(((ImageView) more.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());
        WebView webView = (WebView) more.findViewById(R.id.web_view);
        assertEquals("http://www.mocospace.com/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aboutSwitchHidesAndShowsTheNotification() {
        ImageView toggle = (ImageView) page(2).findViewById(R.id.notification_switch);
        assertEquals(R.mipmap.swich_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        toggle.performClick();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_notification_state", true));
        assertEquals(R.mipmap.swich_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        toggle.performClick();
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("key_notification_state", false));
        assertEquals(R.mipmap.swich_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aboutOpensFeedbackMailAndPrivacyPage() {
        View about = page(2);
        about.findViewById(R.id.rl_feedback).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(Arrays.asList("feedback@mail.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        about.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy.example/plusmessenger/", privacy.getDataString());
    }
}
