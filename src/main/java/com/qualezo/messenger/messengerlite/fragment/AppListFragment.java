/*
 * Grid of 48 web services, each shown as an icon and a name; tapping a tile opens PlMoreActivity
 * with that entry's URL, name and icon, after an interstitial if one is shown. The three static
 * arrays run in parallel, so index i in icons, urls and names describes the same entry, and the
 * adapter reads all three by grid position. The layout is built in code as a RelativeLayout with a
 * banner container at the bottom and the grid above it. Banner slot 31 is shown when the fragment
 * is visible or resumed, and interstitial slot 8 is requested in onCreate and again after each
 * close.
 */
package com.qualezo.messenger.messengerlite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.asksd.messddkhf.ad.helper.AdHelper;
import com.a.asksd.messddkhf.service.AdSupportService;
import com.qualezo.messenger.messengerlite.PlMoreActivity;
import com.qualezo.messenger.messengerlite.R;

public class AppListFragment extends Fragment {

    /**
     * Icon for each entry; it must keep the same order and length (48) as urls and names, because
     * getView indexes all three with one position.
     */
    public static final int[] icons = new int[]{R.mipmap.fp_facebook, R.mipmap.fp_twitter, R.mipmap.fp_instagram,
            R.mipmap.fp_snapchat, R.mipmap.fp_dailymotion, R.mipmap.fp_vk, R.mipmap.fp_pinterest, R.mipmap.fp_outlook,
            R.mipmap.fp_google_mail, R.mipmap.fp_quora, R.mipmap.fp_yahoo, R.mipmap.fp_aol, R.mipmap.fp_yandex,
            R.mipmap.fp_vine, R.mipmap.fp_badoo, R.mipmap.fp_flickr, R.mipmap.fp_9gag, R.mipmap.fp_google_plus,
            R.mipmap.fp_zoosk, R.mipmap.fp_vimeo, R.mipmap.fp_linkedin, R.mipmap.fp_flipboard, R.mipmap.fp_topface,
            R.mipmap.fp_myspace, R.mipmap.fp_mocospace, R.mipmap.fp_tumblr, R.mipmap.fp_reddit, R.mipmap.fp_mailru, R.mipmap.fp_plenty_of_fish,
            R.mipmap.fp_buzzfeed, R.mipmap.fp_weheartit, R.mipmap.fp_yelp, R.mipmap.fp_sound_cloud,
            R.mipmap.fp_fandango, R.mipmap.fp_cyworld, R.mipmap.fp_digg,
            R.mipmap.fp_classmates_media, R.mipmap.fp_matchandtalk, R.mipmap.fp_meetme, R.mipmap.fp_lastfm,
            R.mipmap.fp_twoo, R.mipmap.fp_boxlogo, R.mipmap.fp_ok, R.mipmap.fp_wayn, R.mipmap.fp_slack,
            R.mipmap.fp_netflix, R.mipmap.fp_medium, R.mipmap.fp_meetup};

    /**
     * Page opened for each entry, matched to icons and names by index.
     */
    public static final String[] urls = new String[]{"https://www.facebook.com/", "https://twitter.com/login",
            "https://www.instagram.com/?hl=en", "https://accounts.snapchat.com/accounts/login",
            "http://www.dailymotion.com", "https://vk.com/", "https://in.pinterest.com/",
            "https://outlook.live.com/owa/",
            "https://mail.google.com/mail/u/0/",
            "https://www.quora.com/",
            "https://messenger.yahoo.com/",
            "http://www.aol.in/",
            "https://mail.yandex.com/",
            "https://vine.co/",
            "https://badoo.com/",
            "https://www.flickr.com/",
            "http://9gag.com/",
            "https://plus.google.com/",
            "https://www.zoosk.com/",
            "https://vimeo.com/",
            "https://in.linkedin.com/",
            "https://flipboard.com/",
            "https://topface.com/",
            "https://myspace.com/signin",
            "http://www.mocospace.com/",
            "https://www.tumblr.com/",
            "https://www.reddit.com/",
            "https://mail.ru/",
            "http://www.pof.com/",
            "https://www.buzzfeed.com/?country=in",
            "http://weheartit.com/",
            "https://www.yelp.com/sf",
            "https://soundcloud.com/",
            "http://www.fandango.com/",
            "http://www.cyworld.com/cymain/?f=cymain",
            "http://digg.com/",
            "http://www.classmates.com/",
            "https://www.matchandtalk.com/en/",
            "https://www.meetme.com/",
            "https://www.last.fm/",
            "https://www.twoo.com/",
            "https://www.box.com/home",
            "https://ok.ru/",
            "http://www2.wayn.com/",
            "https://slack.com/",
            "https://www.netflix.com/in/",
            "https://medium.com/",
            "https://www.meetup.com/"};

    /**
     * Display names, whose length sets the tile count through getCount, so icons and urls must be
     * at least this long.
     */
    public static final String[] names = new String[]{"Facebook", "Twitter", "Instagram", "Snapchat", "Dailymotion", "VK", "Pinterest","Outlook", "Gmail", "Quora", "Yahoo Messenger", "Aol", "Yandex mail", "Vine", "Badoo", "Flickr", "9gag",
            "Google+", "Zoosk", "Vimeo", "Linkedin", "Flipboard", "Topface", "My space", "Mocospace", "Tumblr",
            "Reddit", "Mail.ru", "Plenty of fish", "Buzzfeed", "Weheartit", "Yelp", "Soundcloud", "Fandango", "Cyworld",
            "Digg", "Classmates", "Matchandtalk", "Meetme", "Last.fm", "Twoo", "Box","Ok","Wayn","Slack","Netflix","Medium","Meetup"};

    /**
     * Banner container created in onCreateView; the visibility callbacks show or destroy slot 31
     * in it.
     */
    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both slots are requested before any view exists, so the later showBanner and
        // showInterstitial calls act on ads that were already requested.
        AdSupportService.loadAd(31);
        AdSupportService.loadAd(8);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code rather than from a layout file; the container argument supplies the
        // context, so this needs a non-null parent.
        RelativeLayout relativeLayout = new RelativeLayout(container.getContext());
        adContainer = new FrameLayout(container.getContext());
        // The grid's ABOVE rule refers to id 1, so a change here must also be made at the
        // gridParams rule.
        adContainer.setId(1);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(adContainer, bannerParams);


        GridView gridView = new GridView(container.getContext());
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the grid above the banner, with a bottom margin of 60 pixels between them.
        gridParams.addRule(RelativeLayout.ABOVE, 1);
        gridParams.bottomMargin = 60;
        relativeLayout.addView(gridView, gridParams);
        // With three columns, the 48 entries fill 16 rows.
        gridView.setNumColumns(3);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.length;
            }

            @Override
            public Object getItem(int i) {
                return names[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Recycled tiles are reused, so the icon, name and click listener are set again on
                // each bind to match the current position.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_add_watched_app, parent, false);
                }
                ImageView logo = convertView.findViewById(R.id.logo);
                TextView appName = convertView.findViewById(R.id.app_name);
                logo.setImageResource(icons[position]);
                appName.setText(names[position]);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When showInterstitial returns true the page opens only after the ad
                        // closes, and slot 8 is then destroyed and requested again for the next
                        // tap; when it returns false the page opens at once and nothing is
                        // reloaded.
                        if (!AdSupportService.showInterstitial(8, v.getContext(), new AdHelper.AdListener() {
                            @Override
                            public void onAdClosed() {
                                PlMoreActivity.start(v.getContext(), urls[position],
                                        names[position], icons[position]);
                                AdSupportService.destroyAd(8);
                                AdSupportService.loadAd(8);
                            }
                        })) {
                            PlMoreActivity.start(v.getContext(), urls[position],
                                    names[position], icons[position]);
                        }
                    }
                });
                return convertView;
            }
        });
        return relativeLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visible hint can change while the fragment stays resumed, so the banner is shown
        // when the fragment becomes visible and destroyed when it is hidden, in addition to the
        // onResume call.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AdSupportService.showBanner(31, adContainer);
        } else {
            AdSupportService.destroyAd(31);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdSupportService.showBanner(31, adContainer);
    }

    @Override
    public void onDestroy() {
        AdSupportService.destroyAd(31);
        super.onDestroy();
    }

    /**
     * Takes no arguments, because every tile's data comes from the static arrays.
     */
    public static Fragment newInstance() {
        return new AppListFragment();
    }
}
