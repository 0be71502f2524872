package com.qualezo.messenger.messengerlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One site: its icon and name above a WebView that loads its url and keeps its links inside.
 */
public class PlMoreActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_ICON = "icon";

    public static void start(Context context, String url, String name, int icon) {
        Intent intent = new Intent(context, PlMoreActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_ICON, icon);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        Intent intent = getIntent();
        ((ImageView) findViewById(R.id.logo)).setImageResource(intent.getIntExtra(EXTRA_ICON, 0));
        ((TextView) findViewById(R.id.app_name)).setText(intent.getStringExtra(EXTRA_NAME));
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }
}
