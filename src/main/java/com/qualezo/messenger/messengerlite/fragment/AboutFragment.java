/*
 * About screen that shows the app version, opens a mail chooser for feedback or a browser for the
 * privacy page, and switches the persistent notification on or off. The switch keeps its state
 * under key_notification_state in the default shared preferences, with on as the default, and
 * calls MainActivity.showNotification or hideNotification to match. Banner slot 32 is loaded in
 * onCreate and shown on resume and whenever the fragment becomes visible. It is destroyed when the
 * fragment is hidden or destroyed.
 */
package com.qualezo.messenger.messengerlite.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.asksd.messddkhf.service.AdSupportService;
import com.qualezo.messenger.messengerlite.MainActivity;
import com.qualezo.messenger.messengerlite.R;

public class AboutFragment extends Fragment implements View.OnClickListener {

    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdSupportService.loadAd(32);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        adContainer = view.findViewById(R.id.ad_container);
        RelativeLayout rl_feedback = view.findViewById(R.id.rl_feedback);
        RelativeLayout rl_privacy = view.findViewById(R.id.rl_privacy);

        rl_feedback.setOnClickListener(this);
        rl_privacy.setOnClickListener(this);
        TextView tv_verson_number = view.findViewById(R.id.tv_verson_number);
        tv_verson_number.setText(getVersionName());
        final ImageView notificationSwitch = view.findViewById(R.id.notification_switch);
        // A missing key counts as on, so on a fresh install the switch shows on.
        boolean on = PreferenceManager.getDefaultSharedPreferences(view.getContext())
                .getBoolean("key_notification_state", true);

        notificationSwitch.setImageResource(on ? R.mipmap.swich_on : R.mipmap.swich_off);
        notificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored state is read again on each tap instead of being kept in a field, so
                // the icon follows the preference even if it changed elsewhere.
                boolean isOn = PreferenceManager.getDefaultSharedPreferences(v.getContext())
                        .getBoolean("key_notification_state", true);
                if (!isOn) {
                    MainActivity.showNotification(v.getContext());
                } else {
                    MainActivity.hideNotification(v.getContext());
                }
                // Example: stored true, or no value stored, gives isOn true, so the notification
                // is hidden, the off icon is shown and false is saved; the next tap reverses all
                // three.
                notificationSwitch.setImageResource(!isOn ? R.mipmap.swich_on : R.mipmap.swich_off);
                PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit()
                        .putBoolean("key_notification_state", !isOn).apply();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The visible hint can change while the fragment stays resumed, so the banner is shown
            // here as well as in onResume and is destroyed when the fragment is hidden.
            AdSupportService.showBanner(32, adContainer);
        } else {
            AdSupportService.destroyAd(32);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdSupportService.showBanner(32, adContainer);
    }

    @Override
    public void onDestroy() {
        AdSupportService.destroyAd(32);
        super.onDestroy();
    }

    private void openPrivacyPage() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://privacy.example/plusmessenger/"));
            startActivity(i);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feedback: {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // receiver
                emailIntent.putExtra(Intent.EXTRA_EMAIL, "feedback@mail.example");
                // subject
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                // visible email of receiver
                emailIntent.putExtra(Intent.EXTRA_CC, new String[]{"feedback@mail.example"});
                // This uses the same key as above, so this array replaces the single string put
                // earlier, because an Intent keeps one value per extra name.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // Limits the chooser to apps that handle mail messages.
                emailIntent.setType("message/rfc822");//email format
                startActivity(Intent.createChooser(emailIntent, getString(R.string.chose_the_software_to_send_email)));
            }
            break;
            case R.id.rl_privacy: {
                openPrivacyPage();
            }
            break;
        }
    }

    public static Fragment newInstance() {
        return new AboutFragment();
    }

    /**
     * Needs an attached activity because it calls getActivity(); returns an empty string if the
     * package lookup fails.
     */
    public String getVersionName() {
        PackageManager packageManager = getActivity().getPackageManager();
        String versionName;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }
}
