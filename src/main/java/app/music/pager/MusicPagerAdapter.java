/*
 * Supplies the three music tabs: Default, Online and Offline. It creates a fresh fragment for each
 * position and passes the video length in seconds to every one.
 */
package app.music.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.music.fragment.DefaultMusicFragment;
import app.music.fragment.MusicTabsFragment;
import app.music.fragment.OfflineMusicFragment;

public class MusicPagerAdapter extends FragmentStatePagerAdapter {

    public static final String TAB_TITLES[] = {"Default", "Online", "Offline"};
    public Context context;
    public final int videoSecond;

    public MusicPagerAdapter(FragmentManager fm, Context context, int second) {
        super(fm);
        this.context = context;
        this.videoSecond = second;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page when notifyDataSetChanged is
        // called.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle( int position) {
        return TAB_TITLES[position];
    }

    @Override
    public Fragment getItem(int position) {

        // Cases must match TAB_TITLES by index. The Online tab gets the seconds under the argument
        // key "videoSecond", while the other two take them through their constructors.
        switch (position) {
            case 0:
                return new DefaultMusicFragment(videoSecond);
            case 1:
                Fragment fragment = new MusicTabsFragment(context);
                Bundle bundle = new Bundle();
                bundle.putInt("videoSecond", videoSecond);
                fragment.setArguments(bundle);
                return fragment;
            case 2:
                return new OfflineMusicFragment(videoSecond);
        }

        return null;
    }


    @Override
    public int getCount() {
        // Must equal TAB_TITLES.length and the number of switch cases. A larger count would make
        // getItem return null.
        return 3;
    }
}
