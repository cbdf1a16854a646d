/*
 * Supplies three tabs to a view pager: position 0 is the bundled-song picker, 1 is an
 * OnlineMusicFragment and 2 is an AudioSelectFragment. Tab titles come from the tabTitles string
 * resources in the same order.
 */
package app.audio.select;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welrelor.moviemakereditor.R;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public static final int[] tabTitles = new int[]{R.string.tab_text_1, R.string.tab_text_2, R.string.tab_text_3};
    public Context context;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // position must be 0 to 2, matching getCount; any other value throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getString(tabTitles[position]);

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SongPickerFragment();
            case 1:
                return new OnlineMusicFragment();
            case 2:
                return new AudioSelectFragment();
        }
        // Reached only for positions outside 0 to 2, which the pager does not request given
        // getCount.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
