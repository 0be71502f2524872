/*
 * Reacts to package install and removal broadcasts for other apps. When the switch configuration
 * allows it, it starts SupportService, works out the app's label on a background thread, and opens
 * ResultActivity through ReceiverHandler after a 200 ms delay. Labels of installed apps are cached
 * with AppHelper.saveAppLabel, so a later removal can look them up with getAppLabel once
 * PackageManager no longer knows the package. The worker thread and the handler share the receiver
 * fields context and appLabel.
 */
package com.qualezo.messenger.messengerlite.others.apkclean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.a.asksd.AppHelper;
import com.a.asksd.hjjfjhme.config.ConfigStore;
import com.a.asksd.messddkhf.bean.SwitchConfig;
import com.qualezo.messenger.messengerlite.App;
import com.qualezo.messenger.messengerlite.others.lock.SupportService;
import com.qualezo.messenger.messengerlite.others.statistic.ResultActivity;

import java.lang.ref.WeakReference;

public class MessengerOtherChangeReceiver extends BroadcastReceiver {
    
    private String tag = MessengerOtherChangeReceiver.class.getSimpleName();
    private Context context;
    private String appLabel;
    
    /**
     * Created with the receiver object, so it binds to the Looper of the thread that constructs
     * the receiver, and handleMessage runs there rather than on the worker thread.
     */
    private final ReceiverHandler handler = new ReceiverHandler(this);
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String config = ConfigStore.getSwitchConfig(context);
        SwitchConfig switchConfig = new SwitchConfig(config);
        // 根据开关配置决定是否处理
        if (switchConfig.mode != 0 && ((switchConfig.mode != 1
                || AppHelper.isActivated(context) && switchConfig.current != switchConfig.expected))) {
            // Reached when mode is anything but 0 or 1, or when mode is 1, the app is activated
            // and current differs from expected; mode 0 never gets here.
            App.serviceStartType = 3;
            Intent serviceIntent = new Intent(context, SupportService.class);
            context.startService(serviceIntent);
        
            this.context = context;
            // The broadcast data is a package URI whose scheme-specific part is the package name;
            // events about this app's own package are ignored.
            String packageName = intent.getData().getSchemeSpecificPart();
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
    
            if (context.getPackageName().equals(packageName)) {
                return;
            }
    
            // Label lookup runs on a new thread, and the result page is opened through handler
            // rather than from this thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 应用更新时的移除和添加广播不当作卸载和安装处理
                    if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                        return;
                    }
                    // For an install the label comes from PackageManager and is kept in the shared
                    // appLabel field; if the package cannot be found, the thread ends without
                    // opening anything.
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        PackageManager pManager = context.getPackageManager();
                        try {
                            PackageInfo pInfo = pManager.getPackageInfo(packageName, 0);
                    
                            ApplicationInfo appInfo = pInfo.applicationInfo;
                    
                            appLabel = appInfo.loadLabel(pManager).toString();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }
                
                        final Intent resultIntent = buildResultIntent(packageName, appLabel, "1");
                
                        sendResultMessage(resultIntent);
                        // 安装应用之后，将应用添加到缓存
                        AppHelper.saveAppLabel(context, packageName, appLabel);
                    }
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                        // The package is already gone, so the label is taken from the cache
                        // written when it was installed.
                        appLabel = AppHelper.getAppLabel(context, packageName);
                        final Intent resultIntent = buildResultIntent(packageName, appLabel, "0");
                        sendResultMessage(resultIntent);
                    }
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            
                    }
                }
        
                private Intent buildResultIntent(String packageName,
                        String appLabel,
                        String flag) {
                    Intent intent = new Intent(context, ResultActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
                    return intent;
                }
        
                private void sendResultMessage(Intent resultIntent) {
                    Message msg = new Message();
                    msg.what = HANDLE_RESULT;
                    msg.obj = resultIntent;
                    // Delayed by 200 ms before handleMessage opens the result page.
                    handler.sendMessageDelayed(msg, 200);
                }
        
        
            }).start();
        }
    }
    
    private static final int HANDLE_RESULT = 0x2001;
    
    /**
     * Holds the receiver weakly so a pending delayed message does not keep it alive; if it has
     * been collected by the time the message arrives, nothing is opened.
     */
    private static class ReceiverHandler extends Handler {
        WeakReference<MessengerOtherChangeReceiver> receiverRef;
        
        public ReceiverHandler(MessengerOtherChangeReceiver receiver) {
            receiverRef = new WeakReference<MessengerOtherChangeReceiver>(receiver);
        }
        
        @Override
        public void handleMessage(Message msg) {
            MessengerOtherChangeReceiver receiver = receiverRef.get();
            if (receiver == null) {
                return;
            }
            switch (msg.what) {
                case HANDLE_RESULT:
                    // 启动结果页
                   ResultActivity.start(receiver.context, 50);
                    break;
            }
        }
    }
}
