/*
 * Lists the .mp4 videos saved in the app's folder under the public Downloads directory, newest
 * first, each with its file name and length in seconds. onCreate first sets the shared
 * FirstActivity.savedPath, then scans that folder, then chooses between the list and an
 * empty-state layout, and finally hands the items to VideoListAdapter. Each duration is read
 * during the scan by preparing a MediaPlayer on the file, so that work grows with the number of
 * videos and runs on the main thread. A banner ad is loaded only when the network is available.
 */
package com.welrelor.moviemakereditor;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.export.MediaFileUtils;
import app.export.MyVideoAdListener;
import app.export.VideoItem;
import app.export.VideoListAdapter;

import app.util.AppHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class MyVideoActivity extends AppCompatActivity {
    public RecyclerView videoRecycler;
    public List<VideoItem> videos;
    public VideoListAdapter videoAdapter;
    public ImageView backButton;
    public LinearLayout emptyLayout;

    public FrameLayout tempBigLayout;
    public RelativeLayout bannerLayout;
    public AdView adView;

    public TextView bannerMessage;
    public LinearLayout fbBannerLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns the length in whole seconds: a MediaPlayer is prepared on the file's descriptor and
     * getDuration gives milliseconds, e.g. 65,432 ms becomes 65. An IOException while opening or
     * preparing leaves the result at 0.
     */
    public static long getVideoDuration(String path) {
        MediaPlayer mp = new MediaPlayer();
        long time = 0;
        // try-with-resources closes the stream once the player has read its descriptor.
        try (FileInputStream inputStream = new FileInputStream(path)) {
            mp.setDataSource(inputStream.getFD());
            mp.prepare();

            time = mp.getDuration();
            Log.i("AIKO", path);

            mp.reset();
            mp.release();

        } catch (IOException e) {
            Log.i("AIKO", e.toString());
        }
        Log.i("AIKO", "time: " + time);
        // Integer division drops any partial second.
        return time / 1000;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);

        // Initialize the savedPath as videos present in the Downloads/savedVideosFolderName
        FirstActivity.savedPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + getResources().getString(R.string.saved_folder);

        backButton = findViewById(R.id.back);
        videoRecycler = findViewById(R.id.myvideo_rcy);
        emptyLayout = findViewById(R.id.lay_noimage);

        // Bind videos from the savedPath to videoRecyclerView
        videos = getListFiles(new File(FirstActivity.savedPath + ""));

        tempBigLayout = findViewById(R.id.lytTempBig);

        fbBannerLayout = findViewById(R.id.fb_banner);
        bannerMessage = findViewById(R.id.txt_banner_msg);
        bannerLayout = findViewById(R.id.banner_layout);

        if(MediaFileUtils.isNetworkAvailable(this)) {
            tempBigLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.bannerAdId);
            bannerLayout.addView(adView);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            // Same adaptive banner width as the other screens: selectedIndex divided by scale,
            // truncated to int.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int)(MediaFileUtils.selectedIndex / MediaFileUtils.scale));
            adView.setAdSize(adSize);
            adView.setAdListener(new MyVideoAdListener(this));
            adView.loadAd(adRequest1);
        }else {
            tempBigLayout.setVisibility(View.GONE);
        }

        videoRecycler.setLayoutManager(new LinearLayoutManager(this));

        // Show or hide emptyLayout and videoRecyclerview visibility according to no. of videos present in the directory
        if (videos.size() > 0) {
            videoRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
        }
        // The adapter is set even when there are no videos, while the recycler stays hidden.
        videoAdapter = new VideoListAdapter(videos, this);
        videoRecycler.setAdapter(videoAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AppHelper.showInterstitial();
    }

    /**
     * Builds a VideoItem for each .mp4 in FirstActivity.savedPath, newest first by last-modified
     * time; if the folder is missing or cannot be read, listFiles returns null and the result is
     * an empty list.
     */
    private List<VideoItem> getListFiles(File parentDir) {
        ArrayList<VideoItem> inFiles = new ArrayList<>();
        String path;
        File[] files = new File(FirstActivity.savedPath + "").listFiles();
        Log.e("kkk....", "...........listFiles.........." + files);
        if (files != null) {
            System.out.println("Descending order.");
            Log.e("kkk....", "Descending order....");
            // Sorts ascending by last-modified time, oldest first, which is why the loop below
            // walks the array backwards.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
        }
        if (files != null) {
            // Walk the files from newest to oldest
            for (int i = files.length - 1; i >= 0; i--) {
                // The path is rebuilt from savedPath and the file name.
                path = FirstActivity.savedPath + "/"+ files[i].getName();
                // Only names ending in lowercase ".mp4" are listed; anything else is skipped.
                if (path.endsWith(".mp4")) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.path = path;
                    videoItem.title = files[i].getName();
                    // Each matching file is opened here to read its duration before the list is
                    // shown.
                    videoItem.totalTime = getVideoDuration(path);
                    inFiles.add(videoItem);
                }
            }

        }

        return inFiles;
    }
}
