/*
 * Shows a tabbed ViewPager fed by TabPagerAdapter, an optional adaptive banner ad, and starts the
 * CutSongForPreview service for a chosen audio range. onCreate sets the shared saved-folder path,
 * builds the ad only when the network is available, wires the tabs to the pager and initializes
 * SongPaths. startAudioService registers a fresh ProcessResultReceiver, empties a temp text file,
 * packs the audio and video paths, time range and output path into an intent, and kills running
 * services whose process name contains cutAudio or mergeAudio. It then starts the service, in the
 * foreground on Android O and above, and onDestroy unregisters the last receiver.
 */
package com.welrelor.moviemakereditor.song;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.export.MediaFileUtils;
import app.video.core.SlideShowMaker;
import app.video.export.ProcessResultReceiver;
import app.audio.select.SongAdListener;
import app.audio.select.TabPagerAdapter;

import app.media.SongPaths;

import com.elvania.ffmpeg.CutSongForPreview;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.welrelor.moviemakereditor.FirstActivity;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

public class AllSongActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView backButton;
    /**
     * Null until the first startAudioService call; each later call replaces it.
     */
    public ProcessResultReceiver broadcastReceiver;
    /**
     * Each holds the pid of the last matching process killed; both start at 0.
     */
    public int cutAudioPid = 0, mergeAudioPid;
    public IntentFilter filter;


    public LinearLayout bannerLayout, fbBannerLayout;
    public FrameLayout tempBigLayout;
    public AdView adView;
    public TextView bannerMessage;

    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_all_song);
        // Static path shared with FirstActivity; startAudioService builds the temp output path
        // from it, so onCreate must run before that method.
        FirstActivity.savedPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + getResources().getString(R.string.saved_folder);

        this.backButton = (ImageView) findViewById(R.id.btn_ic_back);
        this.tabLayout = (TabLayout) findViewById(R.id.tablayout);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);

        bannerMessage = findViewById(R.id.txt_banner_msg);
        bannerLayout = findViewById(R.id.banner_layout);
        tempBigLayout = findViewById(R.id.lytTempBig);
        fbBannerLayout = findViewById(R.id.fb_banner);

        // Offline, the ad container is hidden and adView stays null.
        if (MediaFileUtils.isNetworkAvailable(this)) {
            tempBigLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.bannerAdId);
            bannerLayout.addView(adView);
            AdRequest build = new AdRequest.Builder().build();
            // The width passed is MediaFileUtils.selectedIndex divided by MediaFileUtils.scale,
            // truncated to int; the size is set before loadAd is called.
            AdSize currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (MediaFileUtils.selectedIndex / MediaFileUtils.scale));
            adView.setAdSize(currentOrientationAnchoredAdaptiveBannerAdSize);
            adView.setAdListener(new SongAdListener(this));
            adView.loadAd(build);
        } else {
            tempBigLayout.setVisibility(View.GONE);
        }
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        this.viewPager.setAdapter(pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AllSongActivity.this.onBackPressed();
            }
        });
        SongPaths.initialize();
    }

    public void onDestroy() {
        super.onDestroy();
        // Guarded because a receiver is registered only once startAudioService has run.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    public void startAudioService(String audioPath, String startTime, String endTime) {


        // Unregistering the previous receiver keeps repeated calls from leaving several
        // registered.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new ProcessResultReceiver(this);
        this.filter = new IntentFilter("com.welrelor.com.welrelor.ffmpeg.FFMPEGBroadcast");
        registerReceiver(broadcastReceiver, this.filter);
        try {
            // Printing an empty string truncates or creates the temp text file; any failure is
            // swallowed and the service still starts.
            File file = new File(CutSongForPreview.getTempTextFilePath());
            PrintWriter printWriter = new PrintWriter(file);
            printWriter.print("");
            printWriter.close();
        } catch (Exception ignored) {
        }

        Intent intent = new Intent(this, CutSongForPreview.class);
        intent.putExtra("audioUri", audioPath);
        intent.putExtra("videoUri", SlideShowMaker.selectedUri);
        Log.e("ffffffffffffffffff","audiouri::::::::::"+audioPath);
        Log.e("ffffffffffffffffff","videopathhh::::::::::"+SlideShowMaker.selectedUri);
        // Stored in shared SongPaths so other code can locate the cut output, savedPath followed
        // by "/temp_audio/temp.mp3".
        SongPaths.tempAudioPath = FirstActivity.savedPath + "/temp_audio/temp.mp3";
        intent.putExtra("startTime", startTime);
        intent.putExtra("outputPath", SongPaths.tempAudioPath);
        intent.putExtra("endTime", endTime);
        Log.e("starttimeeeeeeeeeee11", "var4:::::::::" + startTime);
        Log.e("starttimeeeeeeeeeee11", "var5::::::::" + endTime);

        // Stop any running cut/merge audio service processes before starting a new one
        for (ActivityManager.RunningServiceInfo next : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(1000)) {
            // Substring match on the process name, so every matching service is killed and the
            // field keeps only the last pid; the listing is capped at 1000 entries.
            if (next.process.contains("cutAudio")) {
                this.cutAudioPid = next.pid;
                Process.killProcess(this.cutAudioPid);
            }
        }
        for (ActivityManager.RunningServiceInfo next2 : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(1000)) {
            if (next2.process.contains("mergeAudio")) {
                this.mergeAudioPid = next2.pid;
                Process.killProcess(this.mergeAudioPid);
            }
        }
        // On Android O and above the service is started in the foreground, and the return keeps it
        // from being started a second time below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("starttimeeeeeeeeeee11", "" + endTime);
            ContextCompat.startForegroundService(this, intent);
            return;
        }
        // Before O a plain startService is used.
        startService(intent);
    }
}
