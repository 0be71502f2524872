/*
 * Lists tracked apps stored through CacheDbHelper, each row showing the app's icon and label, the
 * time held in getExpire, the count held in getOrder and that count's share of the total, and
 * opens the app when its row is tapped. onResume reloads every record into StatisticAdapter, which
 * sums the counts so each StatisticViewHolder can compute its percentage. AdSupportService manages
 * two ad slots here. Slot 29 is a banner in adContainer, shown on resume and when the page becomes
 * visible. Slot 8 is an interstitial, loaded in onCreate, shown before a launch and reloaded after
 * it closes; onDestroy releases both slots.
 */
package com.qualezo.messenger.messengerlite.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.asksd.messddkhf.ad.helper.AdHelper;
import com.a.asksd.messddkhf.service.AdSupportService;
import com.qualezo.messenger.messengerlite.CacheDbHelper;
import com.qualezo.messenger.messengerlite.CacheItem;
import com.qualezo.messenger.messengerlite.R;
import com.qualezo.messenger.messengerlite.ServiceStarter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticFragment extends Fragment {
    private View rootView;
    private FrameLayout adContainer;
    private RecyclerView recyclerView;
    private StatisticAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the slot 8 interstitial ahead of time so it can be ready by the time a row is
        // tapped.
        AdSupportService.loadAd(8);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters of the root in fragment_statistic
        // are not resolved against container.
        rootView = inflater.inflate(R.layout.fragment_statistic, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        adContainer = rootView.findViewById(R.id.ad_container);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StatisticAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the list rather than appending: clearRecords must run before addRecords or every
     * row would appear twice, and addRecords recomputes the total. Does nothing until onCreateView
     * has built the adapter.
     */
    private void refreshData() {
        if (adapter != null) {
            adapter.clearRecords();
            adapter.addRecords(loadLaunchRecords());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the slot 29 banner when the page becomes visible to the user and destroys it when
     * hidden; the slot 8 interstitial is left untouched here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AdSupportService.showBanner(29, adContainer);
        } else {
            AdSupportService.destroyAd(29);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on every resume so the list reflects whatever is stored at
        // that moment.
        refreshData();
        AdSupportService.showBanner(29, adContainer);
    }

    @Override
    public void onDestroy() {
        AdSupportService.destroyAd(29);
        AdSupportService.destroyAd(8);
        super.onDestroy();
    }

    /**
     * Opens a new CacheDbHelper on each call and returns every stored record; the adapter shows
     * them in the order loadAll returns them.
     */
    private List<CacheItem> loadLaunchRecords() {
        return new CacheDbHelper(getContext()).loadAll();
    }

    public static Fragment newInstance() {
        return new StatisticFragment();
    }

    /**
     * Binds one CacheItem to a row, treating getValue as a package name, getExpire as a time in
     * milliseconds and getOrder as a count. The PackageManager and date format are created once
     * per holder and reused on every rebind.
     */
    private static class StatisticViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        ImageView logo;
        TextView appNameText;
        TextView launchTimeText;
        TextView launchPercentText;
        TextView launchCountText;
        private final PackageManager packageManager;
        private final SimpleDateFormat dateFormat;

        public StatisticViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            packageManager = itemView.getContext()
                    .getPackageManager();
            logo = itemView.findViewById(R.id.logo);
            appNameText = itemView.findViewById(R.id.app_name);
            launchPercentText = itemView.findViewById(R.id.launch_percent);
            launchTimeText = itemView.findViewById(R.id.launch_time);
            launchCountText = itemView.findViewById(R.id.launch_count);
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        /**
         * allCount is the sum of getOrder over all records, supplied by StatisticAdapter.
         */
        void bindData(CacheItem item, int allCount) {
            try {
                ApplicationInfo info =
                        packageManager.getApplicationInfo(item.getValue(),
                                PackageManager.GET_META_DATA);
                CharSequence name = packageManager.getApplicationLabel(info);
                appNameText.setText(name);

                Drawable logoDrawable = packageManager.getApplicationIcon(info);
                logo.setImageDrawable(logoDrawable);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appNameText.setText(item.getValue());
                logo.setImageDrawable(packageManager.getDefaultActivityIcon());
            }
            // Zero marks a record that has no time yet (WatchedAppList inserts new records with
            // 0), so the field is left blank instead of showing the epoch.
            if (item.getExpire() == 0) {
                launchTimeText.setText("");
            } else {
                launchTimeText.setText(dateFormat.format(new Date(item.getExpire())));
            }
            if (allCount != 0) {
                // Integer arithmetic truncates: 3 out of 7 gives 300 / 7 = 42%, so the rows need
                // not add up to 100%. The zero check avoids division by zero when every count is
                // 0.
                launchPercentText.setText(item.getOrder() * 100 / allCount + "%");
            } else {
                launchPercentText.setText("0%");
            }
            launchCountText.setText(item.getOrder() + "");
        }
    }

    /**
     * Holds the rows and their summed count; the fragment calls clearRecords, then addRecords,
     * then notifyDataSetChanged.
     */
    private static class StatisticAdapter extends RecyclerView.Adapter {
        List<CacheItem> records = new ArrayList<>();
        int totalLaunches;

        /**
         * Recomputes the total over all held records, not only the new ones, so it stays right
         * even if records are appended without clearing. Example: counts 2, 5 and 0 give
         * totalLaunches 7.
         */
        public void addRecords(List<CacheItem> items) {
            records.addAll(items);
            totalLaunches = 0;
            for (CacheItem item : records) {
                totalLaunches += item.getOrder();
            }
        }

        /**
         * Leaves totalLaunches as it was; the next addRecords recomputes it.
         */
        public void clearRecords() {
            records.clear();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((StatisticViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        /**
         * Inflated with a null parent, so the row root's layout parameters from item_statistic are
         * not applied.
         */
        public StatisticViewHolder createHolder(ViewGroup parent, int viewType) {
            View rootView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_statistic, null);
            return new StatisticViewHolder(rootView);
        }

        /**
         * The click listener captures the bind-time position and reads the package from records
         * only when clicked.
         */
        public void bindHolder(StatisticViewHolder holder, final int position) {
            holder.bindData(records.get(position), totalLaunches);
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final String packageName = records.get(position).getValue();
                    ServiceStarter.startStatisticService(view.getContext());
                    // Launch after the ad closes; launch directly when no ad is shown
                    if (!AdSupportService.showInterstitial(8, view.getContext(), new AdHelper.AdListener() {
                        @Override
                        public void onAdClosed() {
                            launchPackage(view.getContext(), packageName);
                            AdSupportService.destroyAd(8);
                            // The used interstitial is destroyed and a fresh one is loaded, so the
                            // next tap can show an ad again.
                            AdSupportService.loadAd(8);
                        }
                    })) {
                        launchPackage(view.getContext(), packageName);
                    }
                }
            });
        }
    }

    /**
     * Finds the package's launcher activity and starts it in a new task, which a non-Activity
     * context requires. Nothing happens if the package is not installed. If the package has no
     * launcher activity, next() on the empty list throws NoSuchElementException, which is caught
     * and printed. Only the first matching activity is used.
     */
    public static void launchPackage(Context context, final String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> resolveInfoList =
                    context.getPackageManager()
                            .queryIntentActivities(resolveIntent, 0);

            try {
                ResolveInfo resolveinfo = resolveInfoList.iterator().next();
                if (resolveinfo != null) {
                    String pkgName = resolveinfo.activityInfo.packageName;
                    String className = resolveinfo.activityInfo.name;
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName cn = new ComponentName(pkgName, className);
                    launchIntent.setComponent(cn);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
