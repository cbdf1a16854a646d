/*
 * Lists a category's video themes in a two-column staggered grid, loading them page by page from a
 * web API that needs a bearer token. FetchTokenTask gets a token with a background POST, and its
 * completion starts loadVideos; scrolling near the end of the list asks for further pages. The
 * fields currentPage, requested, loading and lastPageReached are shared by these paths: loadVideos
 * advances the page before sending and steps it back when the request fails or the token must be
 * renewed, so the same page is asked for again. Tapping a theme checks storage permissions and
 * opens a download screen, and native ads are requested when the screen is created.
 */
package com.welrelor.maker.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.VideoThemeAdapter;
import app.export.MediaFileUtils;
import app.home.VideoAllAdFailedListener;
import app.home.VideoAllNativeAdListener;
import app.util.AppHelper;
import app.util.AppUtils;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the adapter's selection listener, so taps on grid items arrive in onVideoSelected.
 */
public class VideoAllActivityActivity extends AppCompatActivity implements VideoThemeAdapter.OnVideoSelectedListener {
    public String title = "Lyrics";
    /**
     * Page count from the latest response with data; null until such a response arrives, then
     * compared with currentPage by the scroll listener.
     */
    public Integer totalPages;
    public Integer totalRecords;
    public MediaPlayer tapSound;

    public ApiInterface apiInterface;

    public VideoThemeAdapter adapter;

    /**
     * Bearer token from the token endpoint; while it is null, onCreate fetches one before any page
     * request.
     */
    public String token;
    public StaggeredGridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public RelativeLayout loadMoreLayout;
    /**
     * Last page number requested: raised before each request and lowered on failure or token
     * renewal, so 0 means nothing has been requested.
     */
    public int currentPage = 0;
    /**
     * Set when currentPage equals the response's total pages; from then on loadMore returns false
     * and scrolling asks for nothing more.
     */
    public boolean lastPageReached = false;
    /**
     * True while a page request is in flight, so repeated scroll events do not send duplicate
     * requests.
     */
    public boolean loading = false;
    /**
     * Set by the first loadVideos call; FetchTokenTask uses it to choose between a first load that
     * replaces the list and a reload of a later page that appends.
     */
    public boolean requested = false;
    public LinearLayout noDataLayout;
    public List<VideoData> videos = new ArrayList<>();
    /**
     * Page size from the latest response; loadMore waits until the grid holds at least this many
     * items.
     */
    public int recordsPerPage = 0;
    public int categoryId;
    public LinearLayout pleaseWaitLayout;
    public NativeAdLayout facebookAdLayout;
    public TextView facebookBannerText;
    public FrameLayout googleAdLayout;


    /**
     * Posts an empty form to the token URL off the main thread, then on the main thread reads the
     * "token" field of the JSON reply and starts loading.
     */
    public class FetchTokenTask extends AsyncTask {

        private FetchTokenTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                OkHttpClient client = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(SplashActivity.lyricalTokenUrl);
                requestBuilder.method("POST", new FormBody.Builder().build());
                okhttp3.Call call = client.newCall(requestBuilder.build());
                okhttp3.Response responce = call.execute();
                // A non-2xx status becomes an IOException, so it and network errors both end in a
                // null result, which onPostExecute treats as failure.
                if (!responce.isSuccessful()) {
                    StringBuilder resStr = new StringBuilder();
                    resStr.append("Unexpected code ");
                    resStr.append(responce);
                    throw new IOException(resStr.toString());
                }
                String res = responce.body().string();
                return res;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Object o) {
            String res = (String) o;
            super.onPostExecute(res);
            StringBuilder sb = new StringBuilder();
            sb.append("doInBackground ::: ");
            Log.e("TAG", sb.toString());
            if (res != null) {
                try {
                    Log.e("oooooooooooooo", "try ::::  ");
                    JSONObject jsonObject = new JSONObject(res);
                    token = jsonObject.getString("token");
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("VS_API ::::  ");
                    Log.e("oooooooooooooo", sb3.toString());
                    // With no page requested yet, the first page replaces the list. Otherwise this
                    // is a renewal after a 401 or a body without totalRecords, and since
                    // currentPage was stepped back, loadVideos asks for that same page again with
                    // the footer spinner shown.
                    if (!requested) {
                        loadVideos(true, token);
                    } else {
                        if (loadMoreLayout.getVisibility() == View.GONE) {
                            loadMoreLayout.setVisibility(View.VISIBLE);
                        }
                        loadVideos(false, token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A failed token fetch clears the spinners and shows the no-data view if nothing
                // is listed.
                endLoading();
            }
        }
    }

    @Override
    public void onVideoSelected(List<VideoData> templatesList, int position) {
        playTapSound();
        // Without both storage permissions, only the request (code 290) is made and the tap is
        // dropped; the user taps again after granting.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 290);
            return;
        }

        Intent i = new Intent(this, VideoDownloadActivity.class);
        Bundle b = new Bundle();
        // The selected theme goes to the download screen as the Serializable "value" extra, and
        // its URL under savedFilePathKey; request code 111.
        b.putSerializable("value", templatesList.get(position));
        i.putExtras(b);
        i.putExtra(MediaFileUtils.savedFilePathKey, templatesList.get(position).getUrl());
        startActivityForResult(i, 111);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Keeps the screen on while this list is open; a failure here is only logged.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_all_video_activity);
        tapSound = MediaPlayer.create(this, R.raw.button_tap);
        Intent intentget = getIntent();
        title = intentget.getStringExtra(MediaFileUtils.savedFilePathKey);
        // The category id defaults to 1 when the extra is absent.
        categoryId = intentget.getIntExtra("id", 1);
        apiInterface = APIClient.getClient().create(ApiInterface.class);
        TextView tvTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playTapSound();
                onBackPressed();
            }
        });
        tvTitle.setText(title);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.rv_load_more);
        noDataLayout = (LinearLayout) findViewById(R.id.linear_layout_no_data_found);
        pleaseWaitLayout = (LinearLayout) findViewById(R.id.linear_layout_please_wait);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerViewVideo);
        // Two spans, which is why the scroll listener passes a two-slot array to
        // findFirstVisibleItemPositions and reads the first column's position.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        adapter = new VideoThemeAdapter(this, this);
        this.recyclerView.setAdapter(this.adapter);
        recyclerView.setHasFixedSize(true);
        // Paging state starts from nothing; the first loadVideos call raises currentPage to 1.
        currentPage = 0;
        loading = false;
        lastPageReached = false;
        recordsPerPage = 0;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPositions(new int[2])[0];
                if (loadMore(visibleItemCount, totalItemCount, firstVisibleItem)) {
                    // Asks for another page only while the last reported page count is at least
                    // the page last requested.
                    if (totalPages >= currentPage) {
                        if (loadMoreLayout.getVisibility() == View.GONE) {
                            loadMoreLayout.setVisibility(View.VISIBLE);
                        }
                        loadVideos(false, token);
                    }
                }
            }

            // True when no request is running, more pages remain and the list is scrolled near its end.
            public boolean loadMore(int visibleItemCount, int totalItemCount, int firstVisibleItem) {
                boolean idle = !loading && !lastPageReached;
                // For example, with 20 items loaded, 6 visible and the first at position 4: 6 + 4
                // = 10 ≥ 20 − 10, so a load is due.
                boolean nearEnd = visibleItemCount + firstVisibleItem >= totalItemCount - 10;
                // Holds once at least one page's worth of items is in the grid, e.g. 10 items
                // against a page size of 10.
                boolean lastItem = ((firstVisibleItem >= 0) & (totalItemCount >= recordsPerPage));
                return lastItem && nearEnd && idle;
            }
        });
        // A token already held is reused; otherwise one is fetched first and its task starts the
        // first load.
        if (MediaFileUtils.isNetworkAvailable(this)) {
            if (!requested) {
                pleaseWaitLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.INVISIBLE);
                String str = token;
                if (str != null) {
                    loadVideos(true, str);
                } else {
                    new FetchTokenTask().execute(new Object[0]);
                }
            }
        } else {
            // Offline, the wait view stays up and no request is sent.
            pleaseWaitLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.INVISIBLE);

        }
        this.facebookAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_layout_facebook);
        this.facebookBannerText = (TextView) findViewById(R.id.text_view_facebook_native_banner);
        this.googleAdLayout = (FrameLayout) findViewById(R.id.frame_layout_google);
        if (MediaFileUtils.isNetworkAvailable(this)) {
            // Online, both ad containers start hidden with a text placeholder shown; the listeners
            // get this activity so they can fill or hide these views when the ad loads or fails.
            googleAdLayout.setVisibility(View.GONE);
            facebookAdLayout.setVisibility(View.GONE);
            facebookBannerText.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeBannerAdId);
            builder.forUnifiedNativeAd(new VideoAllNativeAdListener(this));
            AdLoader build = builder.withAdListener(new VideoAllAdFailedListener(this)).build();
            AppUtils.loadAd(build);
        } else {
            googleAdLayout.setVisibility(View.GONE);
            facebookAdLayout.setVisibility(View.GONE);
            facebookBannerText.setVisibility(View.GONE);
        }
        AppHelper.showInterstitial();
    }

    /**
     * Sends "Bearer " plus the token, the page number and the category id as strings; Retrofit
     * delivers the callback on the main thread, so it can touch the views.
     */
    public void loadVideos(final boolean firstLoad, String token) {
        requested = true;
        loading = true;
        // Raised before sending, so starting from 0 the first call asks for page "1".
        currentPage++;
        ApiInterface apiInterface2 = apiInterface;
        StringBuilder sb = new StringBuilder();
        sb.append("Bearer ");
        sb.append(token);
        apiInterface2.doGetVideoList(sb.toString(), String.valueOf(currentPage), String.valueOf(categoryId)).enqueue(new Callback<LyricalVideoData>() {
            @Override
            public void onResponse(Call<LyricalVideoData> call, Response<LyricalVideoData> response) {
                Object videoBody = response.body();

                if (videoBody != null) {
                    totalRecords = ((LyricalVideoData) videoBody).getTotalRecords();
                    // A body without totalRecords is handled like an expired token: the page is
                    // stepped back and a new token fetched, whose task reloads this page.
                    if (totalRecords == null) {
                        currentPage--;
                        new FetchTokenTask().execute(new Object[0]);
                        return;
                    }
                    Integer lastPage = ((LyricalVideoData) videoBody).getTotalPages();
                    totalPages = ((LyricalVideoData) videoBody).getTotalPages();
                    videos = ((LyricalVideoData) videoBody).getData();
                    recordsPerPage = ((LyricalVideoData) videoBody).getRecordsPage();
                    // An empty page shows the no-data view and stops, leaving lastPageReached
                    // unchanged.
                    if (videos.isEmpty()) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        endLoading();
                        return;
                    }
                    if (firstLoad) {
                        if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                            loadMoreLayout.setVisibility(View.GONE);
                        }
                        // Each page is shuffled before display, so item order within a page
                        // differs between visits; a first load replaces the list, later loads
                        // append.
                        Collections.shuffle(videos);
                        adapter.setVideos(videos);
                    } else {
                        if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                            loadMoreLayout.setVisibility(View.GONE);
                        }
                        Collections.shuffle(videos);
                        adapter.addVideos(videos);
                    }
                    loading = false;
                    // For example, after page 3 of 3 arrives, lastPageReached stops further scroll
                    // loads.
                    if (currentPage == lastPage.intValue()) {
                        lastPageReached = true;
                    }
                    pleaseWaitLayout.setVisibility(View.INVISIBLE);
                    noDataLayout.setVisibility(View.INVISIBLE);
                } else if (response.code() == 401) {
                    // an expired token: a new one, then the same page again
                    currentPage--;
                    new FetchTokenTask().execute(new Object[0]);
                } else {
                    // Any other status without a body goes through the same path as a network
                    // failure.
                    onFailure(call, new IOException("Unexpected code " + response));
                }
            }

            @Override
            public void onFailure(Call<LyricalVideoData> call, Throwable t) {
                call.cancel();
                // Stepping back means the next scroll that passes loadMore asks for the same page
                // again.
                currentPage--;
                endLoading();
            }
        });
    }

    // A load that brought no themes: the waits go, and the no-data view shows while no theme is listed
    public void endLoading() {
        loading = false;
        loadMoreLayout.setVisibility(View.GONE);
        pleaseWaitLayout.setVisibility(View.INVISIBLE);
        // Items from earlier pages stay visible after a later page fails; the no-data view shows
        // only when the grid is empty.
        if (adapter.getItemCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tapSound != null) {
            // Frees the native player held for the tap sound.
            tapSound.release();
        }
    }

    public void playTapSound() {
        // The tap sound plays unless the "TAP" value in the "TapSound" preferences is something
        // other than 1; when it is absent, the default of 1 turns it on.
        if (getSharedPreferences("TapSound", 0).getInt("TAP", 1) == 1) {
            tapSound.start();
        }
    }
}
