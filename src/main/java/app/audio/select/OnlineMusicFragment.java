/*
 * Shows one tab per online music category, and each page is a SongFragment given the category name
 * under "param1". Category data comes from static lists on SplashActivity; when allData is empty,
 * the no-internet layout is shown instead of tabs. Every view creation also sets
 * FirstActivity.savedPath, whichever branch ran.
 */
package app.audio.select;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.export.SongFragment;
import app.util.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.welrelor.moviemakereditor.FirstActivity;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;

import java.io.File;
import java.util.ArrayList;

public class OnlineMusicFragment extends Fragment {

    public View rootView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public LinearLayout noInternetLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.activity_online_music, container, false);
        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tl_music_category);
        this.noInternetLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_no_internet);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.vp_music_category);

        // Only the size of allData is checked here; the tab and page names come from
        // categoryItems.
        if (SplashActivity.allData.size() > 0) {

            Log.e("lll...", AppUtils.newBuilderWith("............categoryname_list.....").append(SplashActivity.categoryItems.size()).toString());
            for (int i = 0; i < SplashActivity.categoryItems.size(); i++) {
                AppUtils.logError(AppUtils.newBuilderWith("..............category_list.....for....."), SplashActivity.categoryItems.get(i).category, "lll...");
                this.tabLayout.addTab(this.tabLayout.newTab().setText(SplashActivity.categoryItems.get(i).category));
            }
            // Tabs are linked to the pager before its adapter is set; the adapter's page titles
            // use the same category names as the tabs added above.
            this.tabLayout.setupWithViewPager(this.viewPager);
            // getChildFragmentManager keeps the page fragments nested under this fragment.
            final CategoryPagerAdapter categoryPagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), SplashActivity.categoryItems);
            this.viewPager.setAdapter(categoryPagerAdapter);

        } else {
            this.noInternetLayout.setVisibility(View.VISIBLE);
        }

        // Built from the external storage root, the Downloads directory and the saved_folder
        // string resource.
        FirstActivity.savedPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + getResources().getString(R.string.saved_folder);
        return rootView;
    }

    /**
     * Page count and titles come straight from the category list, so the pages line up with the
     * tabs built from that same list.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<SongItem> categories;

        public CategoryPagerAdapter(FragmentManager fragmentManager, int count, ArrayList<SongItem> category_list) {
            super(fragmentManager);
            this.categories = category_list;
            Log.e("kkk...", AppUtils.newBuilderWith(".............category_On_Models.....").append(this.categories).toString());
        }

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.categories.get(position).category;
        }

        /**
         * Creates a new SongFragment for each position and passes its category through the
         * "param1" argument.
         */
        @Override
        public Fragment getItem(int position) {
            String categoryName = this.categories.get(position).category;

            Fragment fragment = new SongFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", categoryName);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
