/*
 * Builds the music picker's pages and tab views from the category list. getItem makes a new
 * fragment for a position and passes it the category name and videoSecond in its arguments bundle.
 * getTabView inflates a custom tab with the category title and an icon from six drawables chosen
 * by the shared iconIndex counter. The icon therefore depends on how many times getTabView has
 * already been called, not on the position passed in.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.music.fragment.OnlineMusicFragment;

import com.welrelor.moviemakereditor.R;

import java.util.ArrayList;

/** The song picker's tabs: one OnlineMusicFragment a music category. */
public class OnlineMusicPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public ArrayList<String> categories;
    public final Context context;
    /**
     * Advanced by each getTabView call and reset to 0 after reaching 6; it persists across calls,
     * so calling getTabView again for the same tabs continues the sequence.
     */
    public int iconIndex = 0;
    public int[] tabIcons = {R.drawable.ic_bg_0, R.drawable.ic_bg_1, R.drawable.ic_bg_2, R.drawable.ic_bg_3, R.drawable.ic_bg_4, R.drawable.ic_bg_5};
    /**
     * Handed unchanged to every fragment under the "videoSecond" key.
     */
    public final int videoSecond;

    public OnlineMusicPagerAdapter(androidx.fragment.app.FragmentManager fm, Context context, ArrayList<String> categories, int videoSecond) {
        super(fm);
        this.context = context;
        this.categories = categories;
        this.videoSecond = videoSecond;
    }

    @Override
    public int getCount() {
        // categories is not null-checked, so the constructor must receive a list.
        return this.categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.categories.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new OnlineMusicFragment(this.context);
        Bundle bundle = new Bundle();
        bundle.putString("category", this.categories.get(position));
        bundle.putInt("videoSecond", this.videoSecond);
        fragment.setArguments(bundle);
        return fragment;
    }

    public View getTabView(int position) {
        // Inflated with a null parent, so layout parameters on the root of custom_tab_online are
        // not applied to the returned view.
        View v = LayoutInflater.from(this.context).inflate(R.layout.custom_tab_online, null);
        ((TextView) v.findViewById(R.id.text_view_tab_title)).setText(this.categories.get(position));
        ImageView tabIcon = (ImageView) v.findViewById(R.id.image_view_tab_icon);

        // Tab icons are assigned in turn, starting over after the sixth
        if (iconIndex < categories.size()) {
            // E.g. with 8 categories, calls 1 to 6 use icons 0 to 5 and calls 7 and 8 reuse icons
            // 0 and 1; with 3 categories, a fourth call finds iconIndex equal to the count and
            // sets no icon.
            tabIcon.setImageResource(tabIcons[iconIndex]);
            iconIndex++;
            if (iconIndex == 6) {
                iconIndex = 0;
            }
        }

        return v;
    }
}
