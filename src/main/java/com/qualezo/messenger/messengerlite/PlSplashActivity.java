/*
 * Splash screen that starts SupportService and shows a banner, then waits for LockStatus to stop
 * reporting pending before it opens MainActivity. startServices records the start time and sends
 * the first handler message, the handler checks again every 200 ms, and after one minute it opens
 * MainActivity regardless. Once the check clears, there is a one-second delay before an
 * interstitial is tried. MainActivity then opens when that ad closes, or at once if no ad is
 * shown. onDestroy removes all pending handler work and releases both ad slots.
 */
package com.qualezo.messenger.messengerlite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.a.asksd.BaseActivity;
import com.a.asksd.Utils;
import com.a.asksd.messddkhf.bean.LocationInfoBean;
import com.a.asksd.messddkhf.ad.helper.AdHelper;
import com.a.asksd.messddkhf.service.AdSupportService;
import com.qualezo.messenger.messengerlite.others.lock.SupportService;
import com.qualezo.messenger.messengerlite.others.lock.LockStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PlSplashActivity extends BaseActivity {
    private long startTime;
    private static final String TAG = PlSplashActivity.class.getSimpleName();
    private LocationInfoBean locationInfo;
    private ViewGroup adContainer;
    /**
     * Every message gets the same handling whatever its what code, so 200 and 1 act only as
     * labels. Timing example: with a start at time T, a check at T+60,001 ms takes the timeout
     * branch, so there are about 300 checks of 200 ms at most.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long time = System.currentTimeMillis();
            // Poll while the lock check is pending, giving up after one minute
            if (startTime != 0 && time - startTime > 60 * 1000) {
                // Clears any queued check or delayed runnable before leaving, so this handler runs
                // no further check.
                PlSplashActivity.this.handler.removeCallbacksAndMessages(null);
                openMainActivity();
            } else {
                if (LockStatus.isPending(PlSplashActivity.this.getApplicationContext())) {
                    PlSplashActivity.this.handler.sendEmptyMessageDelayed(1, 200);
                } else {
                    PlSplashActivity.this.handler.removeCallbacksAndMessages(null);
                    delayThenOpenMain();
                }
            }
        }
    };

    @Override
    public int getBackgroundColorRes() {
        return android.R.color.transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdSupportService.loadAd(28);
        setContentView(R.layout.activity_launcher);
        adContainer = findViewById(R.id.adbanner_container);
        locationInfo = new LocationInfoBean(this);
        HashMap params = new HashMap();
        params.put("country", locationInfo.getCountry());
        // Records a startup analytics event tagged with the country from LocationInfoBean;
        // openMainActivity uses the same locationInfo again.
        MobclickAgent.onEvent(this, "entry_startup_activity_count", params);
        TextView app_version = findViewById(R.id.app_version);
        app_version.setText(Utils.getVersionName(getApplicationContext()));
        startServices();
        try{
            Log.e("Plus Messenger coutent", "chat mesenger" + Math.random());
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            Log.e("Plus Messenger coutent", "chat mesenger" + Math.random());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdSupportService.showBanner(28, adContainer);
        try{
            Log.e("Plus Messenger coutent", "chat mesenger" + Math.random());
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            Log.e("Plus Messenger coutent", "chat mesenger" + Math.random());
        }
    }

    private void openMainActivity() {
        HashMap params = new HashMap();
        params.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "entry_startup_activity_appicon_count", params);

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    private void startServices() {
        Intent intent = new Intent(this, SupportService.class);
        App.serviceStartType = 1;
        startService(intent);
        AdSupportService.loadAd(7);
        // startTime must be set before the first message, because the timeout branch measures from
        // it and skips a zero value.
        startTime = System.currentTimeMillis();
        // Sent with no delay, so the first lock check runs on the next pass of the main looper.
        handler.sendEmptyMessage(200);
    }

    private void delayThenOpenMain() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may leave during the one-second wait, and then neither the ad nor
                // MainActivity opens.
                if (PlSplashActivity.this.isFinishing()) {
                    return;
                }
                // When showInterstitial returns true the ad has taken over and MainActivity opens
                // from onAdClosed; when it returns false no ad was shown and MainActivity opens
                // right away.
                if (!AdSupportService.showInterstitial(7, getApplicationContext(), new AdHelper.AdListener() {
                    @Override
                    public void onAdClosed() {
                        PlSplashActivity.this.openMainActivity();
                    }
                })) {
                    PlSplashActivity.this.openMainActivity();
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Cleared and dropped, so no queued check or delayed runnable runs after destruction.
            handler = null;
        }
        AdSupportService.destroyAd(7);
        AdSupportService.destroyAd(28);
        try{
            Log.e("Plus Messenger coutent", "chat mesenger" + Math.random());
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            Log.e("Plus Messenger coutent", "chat mesenger" + Math.random());
        }
    }

}
