/*
 * Handles the category list returned by a Retrofit call for the home screen. Each response adds
 * its categories to the activity's shared categories list, sorts that list by id and installs a
 * new CategoryPageAdapter on the tab view. A null body shows the no-data view instead, and a
 * failed call is only cancelled.
 */
package app.home;

import android.os.Build;
import android.util.Log;
import android.view.View;

import com.welrelor.maker.activity.VideoHomeActivity;
import com.welrelor.maker.api.CategoryData;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapter.CategoryPageAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryCallback implements Callback<CategoryData> {
    public final VideoHomeActivity activity;

    public CategoryCallback(VideoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CategoryData> call, Response<CategoryData> response) {
        Log.e(" jk ", "....Cat...response :: " + response);
        CategoryData catData = response.body();
        if (catData == null) {
            activity.NoDataFound.setVisibility(View.VISIBLE);
            return;
        }
        Log.e(" jk ", "....tot_cat :: " + catData.getTotalCategory());
        // Each datum becomes a VideoData whose id is the datum's index number and whose media
        // table is the app name string.
        List<CategoryData.Datum> catgaryList = catData.data;
        Log.e(" jk ", "....CatList.....catgaryList :: " + catgaryList);
        // The first entry is always the built-in "Trending" category
        if (activity.categories.size() == 0) {
            VideoData data = new VideoData();
            data.setId(0);
            data.setMediaTable(activity.getString(R.string.app_name));
            data.setCategory("Trending");
            activity.categories.add(data);
        }
        for (int i = 0; i < catgaryList.size(); i++) {
            VideoData data = new VideoData();
            data.setId(catgaryList.get(i).getIndexNumber());
            data.setMediaTable(activity.getString(R.string.app_name));
            data.setCategory(catgaryList.get(i).getCategory());
            activity.categories.add(data);
        }

        if (activity.categories != null) {
            if (!activity.categories.isEmpty()) {
                // Both branches sort in ascending order: API 24 and up use comparingLong with
                // VideoIdFunction as the key, while the fallback compares getId values, so
                // Trending 0 plus fetched ids 3 and 1 end up ordered 0, 1, 3.
                if (Build.VERSION.SDK_INT >= 24) {
                    Collections.sort(activity.categories, Comparator.comparingLong(VideoIdFunction.INSTANCE));
                } else {
                    Collections.sort(activity.categories, new Comparator() {
                        @Override
                        public int compare(Object first, Object second) {
                            VideoData firstData = (VideoData) first;
                            VideoData secondData = (VideoData) second;
                            return (firstData.getId()).compareTo(secondData.getId());
                        }
                    });
                }
                // A new adapter is built on every response and given the activity's list object
                // itself, so the tab view shows the list just sorted.
                activity.mTabThemeAdapter = new CategoryPageAdapter(activity, activity.categories);
                activity.mTabView.setAdapter(activity.mTabThemeAdapter);
            }
        } else {
            activity.NoDataFound.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onFailure(Call<CategoryData> call, Throwable t) {
        // Failure only cancels the call; no view is changed, so the no-data view stays as it was.
        call.cancel();
    }
}
