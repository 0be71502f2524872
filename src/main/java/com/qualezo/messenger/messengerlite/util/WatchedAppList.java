/*
 * Keeps the set of package names to track and makes sure each installed one has a record in
 * CacheDbHelper. The static watchedPackages set is a process-wide cache, filled lazily from
 * default SharedPreferences under key_watching_pkg. When nothing is stored there, the set is
 * seeded from a built-in list and saved back. syncWatchedApps then inserts a zeroed CacheItem for
 * every watched package that is installed and has no record yet; these are the records
 * StatisticFragment lists.
 */
package com.qualezo.messenger.messengerlite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.qualezo.messenger.messengerlite.CacheDbHelper;
import com.qualezo.messenger.messengerlite.CacheItem;

import java.util.HashSet;
import java.util.Set;

public class WatchedAppList {

    /**
     * Both entry points reload this only while it is empty, so once it holds anything the stored
     * list is not read again in this process.
     */
    public static Set<String> watchedPackages = new HashSet<>();

    public static void syncWatchedApps(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        // A null from loadWatchList means the key was never written; loadWatchList is called
        // twice, and each call reads preferences.
        if (watchedPackages.isEmpty()) {
            if (loadWatchList(context) != null) {
                // The entries are copied into the static set rather than keeping the Set returned
                // by getStringSet, which callers must not modify.
                watchedPackages.addAll(loadWatchList(context));
            }
            if (watchedPackages.isEmpty()) {
                // With nothing stored, the defaults are added and then saved, so later processes
                // load them from preferences.
                addDefaultPackages();
                saveWatchList(context, watchedPackages);
            }
        }
        CacheDbHelper helper = new CacheDbHelper(context);
        for (String pkg : watchedPackages) {
            try {
                // getPackageInfo throws NameNotFoundException for packages that are not installed,
                // so those get no record now and are checked again on the next call.
                final PackageInfo info =
                        packageManager.getPackageInfo(pkg, PackageManager.GET_META_DATA);
                if (info == null) {
                    continue;
                }
                // Existing records are left alone, keeping their counts. New ones start with count
                // 0 and time 0, which StatisticFragment shows as a blank time and 0%.
                if (helper.loadByValue(pkg) == null) {
                    CacheItem item = new CacheItem();
                    item.setExpire(0L);
                    item.setOrder(0);
                    item.setValue(pkg);
                    helper.insert(item);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers from the in-memory set after the same lazy load; the package does not need to be
     * installed.
     */
    public static boolean isWatched(final Context context, String packageName) {
        if (watchedPackages.isEmpty()) {
            if (loadWatchList(context) != null) {
                watchedPackages.addAll(loadWatchList(context));
            }
            if (watchedPackages.isEmpty()) {
                addDefaultPackages();
                saveWatchList(context, watchedPackages);
            }
        }
        return watchedPackages.contains(packageName);
    }

    private static void saveWatchList(Context context, Set<String> packages) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes asynchronously, storing the given set including any defaults just added.
        preferences.edit().putStringSet("key_watching_pkg", packages).apply();
    }

    private static Set<String> loadWatchList(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getStringSet("key_watching_pkg", null);
    }

    /**
     * Built-in package names, used only when nothing has been stored; the HashSet drops any
     * repeats.
     */
    private static void addDefaultPackages() {
        watchedPackages.add("com.facebook.katana");
        watchedPackages.add("com.facebook.orca");
        watchedPackages.add("sk.shortcut.messenger");
        watchedPackages.add("com.google.android.talk");
        watchedPackages.add("com.sec.chaton");
        watchedPackages.add("com.twitter.android");
        watchedPackages.add("com.anoac.litemess");
        watchedPackages.add("com.textfun.text.free.call");
        watchedPackages.add("com.skype.android.qik");
        watchedPackages.add("org.telegram.messenger");
        watchedPackages.add("com.facechat.android");
        watchedPackages.add("com.facebook.lite");
        watchedPackages.add("com.link.messages.sms");
        watchedPackages.add("com.google.android.apps.messaging");
        watchedPackages.add("caller.id.phone.number.block");
        watchedPackages.add("com.textmeinc.textme");
        watchedPackages.add("com.palringo.android");
        watchedPackages.add("com.appredeem.smugchat");
        watchedPackages.add("hoahong.facebook.messenger");
        watchedPackages.add("com.futurebits.instamessage.free");
        watchedPackages.add("com.auratechie.freemessengerfacebookguide");
        watchedPackages.add("com.whatsapp");
        watchedPackages.add("org.solovyev.android.messenger");
        watchedPackages.add("net.daum.android.air");
        watchedPackages.add("cordproject.cord");
        watchedPackages.add("com.minus.android");
        watchedPackages.add("kik.android");
        watchedPackages.add("com.sgiggle.production");
        watchedPackages.add("com.tencent.mm");
        watchedPackages.add("de.shapeservices.impluslite");
        watchedPackages.add("com.inbox.boro.lite");
        watchedPackages.add("com.icq.mobile.client");
        watchedPackages.add("com.rounds.android");
        watchedPackages.add("com.snapchat.android");
        watchedPackages.add("com.imo.android.imoim");
        watchedPackages.add("com.chopchat.mobile");
        watchedPackages.add("com.outfit7.tomsmessengerfree");
        watchedPackages.add("com.nimbuzz");
        watchedPackages.add("com.aleskovacic.messenger");
        watchedPackages.add("com.skype.raider");
        watchedPackages.add("com.yahoo.mobile.client.android.im");
        watchedPackages.add("com.bbm");
        watchedPackages.add("com.bsb.hike");
        watchedPackages.add("jp.naver.line.android");
        watchedPackages.add("com.viber.voip");
        watchedPackages.add("com.kakao.talk");
        watchedPackages.add("com.tenthbit.juliet");
        watchedPackages.add("ch.threema.app");
    }
}
