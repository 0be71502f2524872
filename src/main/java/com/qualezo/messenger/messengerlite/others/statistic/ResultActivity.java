package com.qualezo.messenger.messengerlite.others.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.a.asksd.messddkhf.service.AdSupportService;
import com.qualezo.messenger.messengerlite.R;

/**
 * Result page opened after a package change; its banner id comes with the intent.
 */
public class ResultActivity extends Activity {
    private static final String EXTRA_AD_ID = "ad_id";
    private int adId;
    private ViewGroup adContainer;

    public static void start(Context context, int adId) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_AD_ID, adId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adId = getIntent().getIntExtra(EXTRA_AD_ID, 0);
        AdSupportService.loadAd(adId);
        setContentView(R.layout.activity_result);
        adContainer = findViewById(R.id.ad_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdSupportService.showBanner(adId, adContainer);
    }

    @Override
    protected void onDestroy() {
        AdSupportService.destroyAd(adId);
        super.onDestroy();
    }
}
