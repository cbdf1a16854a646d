/*
 * Shows a two-column, endlessly scrolling grid of video themes fetched page by page from a remote
 * API, along with a horizontal category strip, a search entry and a banner ad. When the network is
 * up, onCreate starts two OkHttp posts to the same token URL on AsyncTasks. One token feeds the
 * category request; the other is stored in vs_token and drives loadVideos. loadVideos advances
 * pageNum, asks Retrofit for that page, then shuffles and appends the result, and the scroll
 * listener calls it again near the bottom. A missing total, a 401 or a failure steps pageNum back,
 * so a fresh token or the next scroll asks for the same page again.
 */
package com.welrelor.maker.activity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.CategoryPageAdapter;
import app.adapter.VideoThemeAdapter;
import app.export.MediaFileUtils;
import app.home.CategoryCallback;
import app.home.HomeAdListener;
import app.home.HomeDialogCancelListener;
import app.home.PermissionSettingsClickListener;
import app.home.VideoPlayerActivity;
import app.music.loader.MusicLoadTask;
import app.util.AppHelper;
import app.util.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welrelor.maker.api.APIClient;
import com.welrelor.maker.api.ApiInterface;
import com.welrelor.maker.api.LyricalVideoData;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's OnVideoSelectedListener, so taps on grid cells come back to
 * onVideoSelected with the adapter's list and position.
 */
public class VideoHomeActivity extends VideoPlayerActivity implements VideoThemeAdapter.OnVideoSelectedListener {

    public Dialog dialogObj;
    public TextView FacebookbannerTv;
    public RelativeLayout GoogleMainLay;
    public RelativeLayout FcbMainLay;
    public LinearLayout GoogleLinearlayout;
    public LinearLayout FBLinearlayout;
    public Toolbar homeToolbar;
    public LinearLayout NoDataFound;
    public LinearLayout PleasewaitLayout;
    public CategoryPageAdapter mTabThemeAdapter;
    public RecyclerView mTabView;
    public RecyclerView mRecyclerViewVideo;
    public StaggeredGridLayoutManager manager;
    public RelativeLayout rv_load_more;
    /**
     * Sent whole to the search screen as a Serializable extra; nothing in this class adds to it.
     */
    public List<VideoData> categories = new ArrayList();
    public LinearLayout searchCardView;

    /**
     * Static, so it outlives the activity and is shared by every instance; onCreate clears it, so
     * each new screen starts accumulating from empty.
     */
    public static List<VideoData> vs_data = new ArrayList();
    public static List<VideoData> vc_data = new ArrayList();
    public VideoThemeAdapter videoThemeAdapter;

    /**
     * Null until a VideoTokenTask finishes; it is reused as the bearer token for every later page
     * request.
     */
    public String vs_token;
    public ApiInterface apiService;

    /**
     * The last page number requested, 1-based once loading starts. It is raised before each
     * request and lowered on every failure path, so a retry asks for the same page.
     */
    public int pageNum = 0;
    /**
     * Set by the first loadVideos call; VideoTokenTask uses it to choose between a first load that
     * replaces the grid and a follow-up load that appends.
     */
    public boolean hasLoaded = false;
    public boolean loading = false;
    public boolean isLastPage = false;
    public List<VideoData> videoList = new ArrayList<>();
    /**
     * Page size from the last response. It stays 0 until then, so the scroll check totalItemCount
     * >= per_page_record passes trivially before the first page arrives.
     */
    public int per_page_record = 0;

    /**
     * Both stay null until a response carries totals.
     */
    public Integer total_records, total_pages;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_home);
        // Keeps the display awake while this screen is shown; any failure is only logged.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rv_load_more = findViewById(R.id.rv_load_more);
        NoDataFound = findViewById(R.id.linear_layout_no_data_found);
        PleasewaitLayout = findViewById(R.id.linear_layout_please_wait);

        mRecyclerViewVideo = findViewById(R.id.mRecyclerViewVideo);
        // Two vertical spans; the scroll listener below reads the first visible position of span 0
        // only.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerViewVideo.setLayoutManager(manager);
        videoThemeAdapter = new VideoThemeAdapter(this, this);
        mRecyclerViewVideo.setAdapter(videoThemeAdapter);
        mRecyclerViewVideo.setHasFixedSize(true);

        mTabView = (RecyclerView) findViewById(R.id.mTabView);
        LinearLayoutManager mTabLayoutManager = new LinearLayoutManager(VideoHomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mTabView.setLayoutManager(mTabLayoutManager);

        // Built once and shown only when the network is down at startup; its button is handled by
        // HomeDialogCancelListener.
        dialogObj = new Dialog(this, R.style.AppTheme);
        dialogObj.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_no_internet, null);
        dialogObj.setContentView(dialogView);
        RelativeLayout dialogOkBtn = dialogView.findViewById(R.id.tvDialogSubmit);
        dialogOkBtn.setOnClickListener(new HomeDialogCancelListener(this));

        homeToolbar = findViewById(R.id.homeToolbar);

        searchCardView = findViewById(R.id.cardSearch);

        ImageView searchBtn = findViewById(R.id.iv_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTapSound();
                Intent categoryIntent = new Intent(VideoHomeActivity.this, VideoSearchThemeActivity.class);
                // Animates the search card as a shared element into the search screen, matched by
                // its transition name.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(VideoHomeActivity.this, searchCardView, ViewCompat.getTransitionName(searchCardView));
                categoryIntent.putExtra("categoryList", (Serializable) categories);
                startActivity(categoryIntent, options.toBundle());
            }
        });

        ImageView backBtn = findViewById(R.id.iv_back_video);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Created once and shared by the video and category requests.
        apiService = APIClient.getClient().create(ApiInterface.class);

        new MusicLoadTask(VideoHomeActivity.this).execute(new String[0]);

        // Resets paging state before the scroll listener is attached, so the first scroll check
        // sees no request in flight and no last page.
        pageNum = 0;
        vs_data.clear();
        loading = false;
        isLastPage = false;
        per_page_record = 0;
        mRecyclerViewVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                super.onScrolled(mRecyclerView, dx, dy);
                // Worked case: with per_page_record 20, 20 items loaded, first visible position 14
                // and 6 children on screen, 6 + 14 >= 20 holds. With loading and isLastPage both
                // false, isEndOfPage is true.
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                // first visible position of each span
                int[] firstVisibleItems = new int[2];
                firstVisibleItems = manager.findFirstVisibleItemPositions(firstVisibleItems);
                int firstVisibleItemPosition = firstVisibleItems[0];
                boolean isValidFirstItem = firstVisibleItemPosition >= 0;
                boolean isTotalMoreThanVisible = totalItemCount >= per_page_record;
                boolean isEndOfPage = isValidFirstItem && isTotalMoreThanVisible
                        && !loading && !isLastPage && ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount);

                if (isEndOfPage) {
                    // Compares the page count from the last response with the last page requested;
                    // with 3 pages and pageNum 2, the footer spinner shows and page 3 is
                    // requested.
                    if (total_pages >= pageNum) {
                        if (rv_load_more.getVisibility() == View.GONE) {
                            rv_load_more.setVisibility(View.VISIBLE);
                        }
                        loadVideos(false, vs_token);
                    }
                }
            }
        });


        // On a new instance hasLoaded is false, so categories and the first video page are
        // requested side by side, while the wait layout covers the empty grid.
        if (MediaFileUtils.isNetworkAvailable(VideoHomeActivity.this)) {
            if (!hasLoaded) {
                PleasewaitLayout.setVisibility(View.VISIBLE);
                NoDataFound.setVisibility(View.INVISIBLE);
                new CategoryLoadTask().execute();
                if (vs_token != null) {
                    loadVideos(true, vs_token);
                } else {
                    VideoTokenTask obj = new VideoTokenTask();
                    obj.execute();
                }
            }
        } else {
            // Offline: nothing is requested, the wait layout stays up, and the no-internet dialog
            // is shown instead.
            PleasewaitLayout.setVisibility(View.VISIBLE);
            NoDataFound.setVisibility(View.INVISIBLE);
            dialogObj.show();
        }


        // Screen metrics supply the width for the adaptive banner below.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        FacebookbannerTv = (TextView) findViewById(R.id.text_view_facebook_banner);
        FcbMainLay = (RelativeLayout) findViewById(R.id.relative_layout_facebook);
        FBLinearlayout = (LinearLayout) findViewById(R.id.liner_layout_main_facebook);
        GoogleMainLay = (RelativeLayout) findViewById(R.id.relative_layout_google);
        GoogleLinearlayout = (LinearLayout) findViewById(R.id.liner_layout_main_google);


        if (MediaFileUtils.isNetworkAvailable(this)) {
            FacebookbannerTv.setVisibility(View.VISIBLE);
            FcbMainLay.setVisibility(View.GONE);
            // Width in dp is pixels divided by density; for example, 1080 / 2.75 gives about 392,
            // which is passed as the anchored adaptive banner width.
            float widthPixels = outMetrics.widthPixels;
            float width_dp = outMetrics.density;
            AdView googleAdView = new AdView(this);
            googleAdView.setAdUnitId(SplashActivity.bannerAdId);
            GoogleLinearlayout.addView(googleAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleAdView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / width_dp)));
            googleAdView.setAdListener(new HomeAdListener(this));
            googleAdView.loadAd(adRequest);
        } else {
            // Offline, every ad container is hidden so no empty banner space remains.
            FacebookbannerTv.setVisibility(View.GONE);
            FcbMainLay.setVisibility(View.GONE);
            GoogleMainLay.setVisibility(View.GONE);
        }
        // Called whatever the network state.
        AppHelper.showInterstitial();

    }


    @Override
    public void onVideoSelected(List<VideoData> catArrayList, int pos) {
        playTapSound();
        Intent videoDownload = new Intent(this, VideoDownloadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", catArrayList.get(pos));
        videoDownload.putExtras(bundle);
        videoDownload.putExtra(MediaFileUtils.savedFilePathKey, catArrayList.get(pos).getUrl());
        startActivityForResult(videoDownload, 111);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    @Override
    public void onBackPressed() {
        // Back handling goes to ActivityHelper first, then the tap sound plays.
        ActivityHelper.handleBackPressed(this);
        playTapSound();
    }

    /**
     * Posts an empty form to the token URL off the main thread, then on the main thread reads
     * "token" from the JSON reply and asks for the category list with it.
     */
    public class CategoryLoadTask extends AsyncTask<Object, Void, Object> {
        public String token;


        @Override
        public Object doInBackground(Object[] objects) {
            try {
                OkHttpClient client = new OkHttpClient();
                Request.Builder newReq = new Request.Builder();
                newReq.url(SplashActivity.lyricalTokenUrl);

                ArrayList<String> list1 = new ArrayList<>();
                ArrayList<String> list2 = new ArrayList<>();

                FormBody formData = new FormBody.Builder().build();
                newReq.method("POST", formData);
                Request request = newReq.build();
                okhttp3.Call response = client.newCall(request);
                okhttp3.Response responseBody = response.execute();
                Log.e("oooooooooooooo", "doInBackground: " + responseBody);
                Log.e("oooooooooooooo", "doInBackground: " + responseBody.body());

                // A non-2xx reply becomes an IOException, caught just below, so the task returns
                // null.
                if (!responseBody.isSuccessful())
                    throw new IOException("Unexpected code " + responseBody);

                // Get response body
                return responseBody.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Object object) {
            // Null means the request failed; in that case no category request is made.
            String jsonString = (String) object;
            super.onPostExecute(jsonString);
            if (jsonString != null) {
                try {
                    Log.e("oooooooooooooo", "try ::::  ");
                    JSONObject object1 = new JSONObject(jsonString);
                    token = object1.getString("token");
                    loadCategories(VideoHomeActivity.this, token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Fetches a token the same way, stores it in vs_token for later pages, and then requests
     * either the first page or the next one. A failed fetch ends loading, so the spinners go.
     */
    public class VideoTokenTask extends AsyncTask<Object, Void, Object> {

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                OkHttpClient client = new OkHttpClient();
                Request.Builder newReq = new Request.Builder();
                newReq.url(SplashActivity.lyricalTokenUrl);

                ArrayList<String> strings = new ArrayList<>();
                ArrayList<String> strings1 = new ArrayList<>();

                FormBody formData = new FormBody.Builder().build();
                newReq.method("POST", formData);
                Request request = newReq.build();
                okhttp3.Call response = client.newCall(request);
                okhttp3.Response responseBody = response.execute();
                Log.e("oooooooooooooo", "doInBackground: " + responseBody);
                Log.e("oooooooooooooo", "doInBackground: " + responseBody.body());

                if (!responseBody.isSuccessful())
                    throw new IOException("Unexpected code " + responseBody);

                // Get response body
                return responseBody.body().string();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Object object) {
            String jsonString = (String) object;
            super.onPostExecute(jsonString);
            if (jsonString != null) {
                try {
                    Log.e("oooooooooooooo", "try ::::  ");
                    JSONObject object1 = new JSONObject(jsonString);
                    vs_token = object1.getString("token");
                    // Before any page load this is the first load, which replaces the grid. After
                    // one, including a retry after a 401 or missing totals, the page is appended
                    // with the footer spinner shown.
                    if (!hasLoaded) {
                        loadVideos(true, vs_token);
                        return;
                    }
                    if (rv_load_more.getVisibility() == View.GONE) {
                        rv_load_more.setVisibility(View.VISIBLE);
                    }
                    loadVideos(false, vs_token);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result means the token request failed, so the wait and footer spinners
                // are cleared through endLoading.
                endLoading();
            }
        }
    }

    /**
     * Sets hasLoaded and loading before the request, so the scroll listener will not start another
     * page while this one runs. For example, pageNum goes from 0 to 1 on the first call. The
     * header is "Bearer " plus the token, and the page number is sent as a string.
     */
    public void loadVideos(final boolean isFirstLoad, String token) {
        hasLoaded = true;
        loading = true;
        pageNum += 1;
        String tkn = AppUtils.concat("Bearer ", token);
        apiService.doGetVideoList(tkn, String.valueOf(pageNum), "0").enqueue(new Callback<LyricalVideoData>() {
            @Override
            public void onResponse(Call<LyricalVideoData> call, Response<LyricalVideoData> response) {
                // Retrofit leaves the body null for non-2xx replies, which sends control to the
                // 401 or failure branches.
                LyricalVideoData responseData = response.body();
                if (responseData != null) {
                    total_records = responseData.getTotalRecords();
                    // A body without a total is handled like a bad token: the page number is
                    // rolled back and a new token is fetched, which requests the same page again.
                    // loading stays true meanwhile.
                    if (total_records == null) {
                        pageNum -= 1;
                        VideoTokenTask obj_1 = new VideoTokenTask();
                        obj_1.execute();
                        return;
                    }
                    Integer lastPage = responseData.getTotalPages();
                    total_pages = responseData.getTotalPages();
                    // videoList now holds only this page's items, replacing the previous page.
                    videoList = responseData.getData();
                    per_page_record = responseData.getRecordsPage();
                    // An empty page ends loading without setting isLastPage; pageNum stays
                    // advanced.
                    if (videoList.isEmpty()) {
                        endLoading();
                        return;
                    }
                    if (!isFirstLoad) {
                        // Shuffling happens within one page only; vs_data and the adapter receive
                        // the same shuffled order.
                        Collections.shuffle(videoList);
                        vs_data.addAll(videoList);
                        videoThemeAdapter.addVideos(videoList);
                        if (rv_load_more.getVisibility() == View.VISIBLE) {
                            rv_load_more.setVisibility(View.GONE);
                        }

                    } else {
                        Collections.shuffle(videoList);
                        vs_data.addAll(videoList);
                        // A first load replaces whatever the adapter held, rather than appending.
                        videoThemeAdapter.setVideos(videoList);
                        if (rv_load_more.getVisibility() == View.VISIBLE) {
                            rv_load_more.setVisibility(View.GONE);
                        }

                    }

                    loading = false;
                    // Example: with 5 total pages, loading page 5 sets isLastPage, and the scroll
                    // listener stops requesting.
                    if (pageNum == lastPage.intValue()) {
                        isLastPage = true;
                    }
                    PleasewaitLayout.setVisibility(View.INVISIBLE);
                    NoDataFound.setVisibility(View.INVISIBLE);
                } else if (response.code() == 401) {
                    // an expired token: a new one, then the same page again
                    pageNum -= 1;
                    new VideoTokenTask().execute();
                } else {
                    // Any other status goes through onFailure, so it gets the same rollback and
                    // clean-up.
                    onFailure(call, new IOException("Unexpected code " + response));
                }
            }

            @Override
            public void onFailure(Call<LyricalVideoData> call, Throwable t) {
                // Rolling pageNum back lets the next scroll or token refresh ask for the failed
                // page again; endLoading clears the spinners.
                call.cancel();
                pageNum -= 1;
                endLoading();
            }
        });
    }

    // A load that brought no themes: the waits go, and the no-data view shows while no theme is listed
    public void endLoading() {
        loading = false;
        rv_load_more.setVisibility(View.GONE);
        PleasewaitLayout.setVisibility(View.INVISIBLE);
        // A failed later page leaves the loaded grid visible, because the no-data view appears
        // only when nothing is listed.
        if (videoThemeAdapter.getItemCount() == 0) {
            NoDataFound.setVisibility(View.VISIBLE);
        }
    }

    private void loadCategories(final Context context, String token) {
        // The reply is handled by CategoryCallback, which receives this activity; the auth header
        // is built the same way as for videos.
        apiService.doGetCatList("Bearer " + token).enqueue(new CategoryCallback(VideoHomeActivity.this));


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission is checked. The settings dialog appears when it is still
        // denied and no rationale is to be shown, which is the state the system reports after a
        // permanent denial.
        if (permissions.length > 0 && !(ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.access_denied_gallery1) + "\n" + getString(R.string.how_set_permission_storage)).setPositiveButton(R.string.SETTINGS, new PermissionSettingsClickListener(this)).setNegativeButton(R.string.menu_cancel, null).create().show();
        }

    }
}
