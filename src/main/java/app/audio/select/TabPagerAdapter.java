package app.audio.select;

import android.content.Context;

import androidx.fragment.app.Fragment;

import b.m.a.r;

import com.welrelor.moviemakereditor.R;

public class TabPagerAdapter extends r {

    public static final int[] tabTitles = new int[]{R.string.tab_text_1, R.string.tab_text_2, R.string.tab_text_3};
    public Context context;

    public TabPagerAdapter(b.m.a.i_2 fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public CharSequence e(int position) {

        return context.getResources().getString(tabTitles[position]);

    }

    @Override
    public Fragment l(int position) {
        switch (position) {
            case 0:
                return new SongPickerFragment();
            case 1:
                return new OnlineMusicFragment();
            case 2:
                return new AudioSelectFragment();
        }
        return null;
    }

    @Override
    public int c() {
        return 3;
    }
}
