package app.home;

import android.os.Build;
import android.util.Log;
import android.view.View;

import com.karumi.dexter.R;
import com.welrelor.maker.activity.VideoHomeActivity;
import com.welrelor.maker.api.CategoryData;
import com.welrelor.maker.api.VideoData;

import j.c0;
import j.d_2;
import j.f_2;

import app.adapter.CategoryPageAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryCallback implements f_2<CategoryData> {
    public final VideoHomeActivity activity;

    public CategoryCallback(VideoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d_2<CategoryData> call, c0<CategoryData> response) {
        Log.e(" jk ", "....Cat...response :: " + response);
        CategoryData catData = response.b;
        Log.e(" jk ", "....tot_cat :: " + catData.getTotalCategory());
        List<CategoryData.Datum> catgaryList = catData.data;
        Log.e(" jk ", "....CatList.....catgaryList :: " + catgaryList);
        // The first entry is always the built-in "Trending" category
        if (activity.videos.size() == 0) {
            VideoData data = new VideoData();
            data.setId(0);
            data.setMediaTable(activity.getString(R.string.app_name));
            data.setCategory("Trending");
            activity.videos.add(data);
        }
        for (int i = 0; i < catgaryList.size(); i++) {
            VideoData data = new VideoData();
            data.setId(catgaryList.get(i).getIndexNumber());
            data.setMediaTable(activity.getString(R.string.app_name));
            data.setCategory(catgaryList.get(i).getCategory());
            activity.videos.add(data);
        }

        if (activity.videos != null) {
            if (!activity.videos.isEmpty()) {
                if (Build.VERSION.SDK_INT >= 24) {
                    Collections.sort(activity.videos, Comparator.comparingLong(VideoIdFunction.INSTANCE));
                } else {
                    Collections.sort(activity.videos, new Comparator() {
                        @Override
                        public int compare(Object first, Object second) {
                            VideoData firstData = (VideoData) first;
                            VideoData secondData = (VideoData) second;
                            return (firstData.getId()).compareTo(secondData.getId());
                        }
                    });
                }
                activity.tabAdapter = new CategoryPageAdapter(activity, activity.videos);
                activity.recyclerView.setAdapter(activity.tabAdapter);
            }
        } else {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void b(d_2<CategoryData> call, Throwable t) {
        call.cancel();
    }
}
