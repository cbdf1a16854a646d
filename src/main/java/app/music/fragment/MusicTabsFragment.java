/*
 * Builds one tab per distinct music category in the shared MediaFileUtils.selectedItems list and
 * hands the categories, with the video length in seconds, to a pager adapter. When that list is
 * still null, it starts a MusicLoadTask, shows the empty-state layout and waits for the
 * MUSIC_LOADED broadcast; the receiver then rebuilds the pager in the same way. The receiver is
 * registered in onCreateView and unregistered in onDestroyView, so each created view holds one
 * registration. When this page becomes visible it hides the activity's shared shadow view.
 */
package app.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.OnlineMusicPagerAdapter;
import app.export.MediaFileUtils;
import app.music.loader.MusicLoadTask;

import com.google.android.material.tabs.TabLayout;
import com.welrelor.maker.music.activity.AllSongActivity;
import com.welrelor.moviemakereditor.R;

import java.util.ArrayList;

public class MusicTabsFragment extends Fragment {

    /**
     * Distinct categories in first-seen order; its size sets the number of tabs.
     */
    public ArrayList<String> categories;
    public ViewPager viewPager;
    public Context context;
    public OnlineMusicPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public View rootView;
    public LinearLayout noDataLayout;
    /**
     * Video length read from the videoSecond argument; it stays 0 when no arguments are given.
     */
    public int videoSecond;
    public MusicLoadedReceiver receiver;

    public MusicTabsFragment() {
    }

    public MusicTabsFragment(Context context) {
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity replaces any context passed to the constructor, because the framework
        // recreates fragments through the empty constructor.
        context = getActivity();
        if (getArguments() != null) {
            videoSecond = getArguments().getInt("videoSecond");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_online_music_video, container, false);
        viewPager = rootView.findViewById(R.id.mViewPager);
        tabLayout = rootView.findViewById(R.id.mTabLayout);
        noDataLayout = rootView.findViewById(R.id.linear_layout_no_data_found);

        // Stops the parent hierarchy from saving or restoring the pager's own state, so a
        // recreated view starts from the adapter set below.
        viewPager.setSaveFromParentEnabled(false);

        // There are three cases: a loaded list with items builds the tabs, a loaded but empty list
        // changes no visibility, and null starts loading and shows the empty state.
        if (MediaFileUtils.selectedItems != null) {
            if (!MediaFileUtils.selectedItems.isEmpty()) {
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.INVISIBLE);
                categories = new ArrayList<>();
                // Example: items with categories Love, Sad, Love yield [Love, Sad], so two tabs.
                for (int i = 0; i < MediaFileUtils.selectedItems.size(); i++) {
                    String category = MediaFileUtils.selectedItems.get(i).category;
                    if (!categories.contains(category)) {
                        categories.add(category);
                    }
                }
                if (categories != null) {
                    pagerAdapter = new OnlineMusicPagerAdapter(getChildFragmentManager(), context, categories, videoSecond);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(0);
                    // ViewPager raises limits below 1 to 1, so one page on each side is still kept
                    // alive.
                    viewPager.setOffscreenPageLimit(0);
                    tabLayout.setupWithViewPager(viewPager);
                    try {
                        // setupWithViewPager creates one tab per adapter page and each then gets
                        // the adapter's custom view; an exception stops the loop and leaves the
                        // remaining tabs with default views.
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // The receiver registered below rebuilds the tabs when a MUSIC_LOADED broadcast
            // arrives with IsLoaded set to true.
            new MusicLoadTask(context).execute();
            viewPager.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        receiver = new MusicLoadedReceiver();
        IntentFilter filter = new IntentFilter("origin.video.status.maker.MUSIC_LOADED");
        // The receiver is registered on every view creation, so onDestroyView must unregister it,
        // or the context keeps a receiver that points at dead views.
        context.registerReceiver(receiver, filter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering a receiver that is not registered throws, so this call and the
        // registration in onCreateView must stay balanced.
        context.unregisterReceiver(receiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides the shared shadow view for this page; OfflineMusicFragment shows it again when it
        // becomes visible. Errors from the static view are logged and ignored.
        if (isVisibleToUser) {
            try {
                AllSongActivity.shadowView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reacts to the MUSIC_LOADED broadcast by repeating the tab-building steps of onCreateView
     * with the now-loaded list.
     */
    public class MusicLoadedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isLoaded = intent.getBooleanExtra("IsLoaded", false);
                // A broadcast without IsLoaded, or with it false, changes nothing.
                if (isLoaded) {
                    if (MediaFileUtils.selectedItems != null) {
                        if (!MediaFileUtils.selectedItems.isEmpty()) {
                            viewPager.setVisibility(View.VISIBLE);
                            tabLayout.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.INVISIBLE);
                            categories = new ArrayList<>();
                            for (int i = 0; i < MediaFileUtils.selectedItems.size(); i++) {
                                String category = MediaFileUtils.selectedItems.get(i).category;
                                if (!categories.contains(category)) {
                                    categories.add(category);
                                }
                            }
                            if (categories != null) {
                                // MusicTabsFragment.this.context is named because the onReceive
                                // parameter, also called context, shadows the field.
                                pagerAdapter = new OnlineMusicPagerAdapter(getChildFragmentManager(), MusicTabsFragment.this.context, categories, videoSecond);
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(0);
                                viewPager.setOffscreenPageLimit(0);
                                tabLayout.setupWithViewPager(viewPager);
                                try {
                                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                        tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // The loaded flag is set but the list is still null, so the empty state
                        // stays visible.
                        viewPager.setVisibility(View.INVISIBLE);
                        tabLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
