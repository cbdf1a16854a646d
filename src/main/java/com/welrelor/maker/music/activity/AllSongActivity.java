/*
 * Lets the user browse songs in tabbed pages, preview one at a time and return the chosen path
 * with a start time to the caller. onCreate sets up a MusicPagerAdapter with the requested video
 * length and a search bar that swaps places with the title bar. When a network is available it
 * also requests a native ad. Preview playback goes through playAudio, which stores the path in
 * savePath and keeps a single static MediaPlayer; lifecycle callbacks stop it and onDestroy
 * releases it. setResultAndFinish hands savePath back, so without a prior playAudio call the
 * result carries a null path.
 */
package com.welrelor.maker.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

import app.export.MediaFileUtils;

import app.music.dialog.BannerAdListener;
import app.music.dialog.NativeAdLoadedListener;
import app.music.pager.MusicPagerAdapter;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.material.tabs.TabLayout;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;

public class AllSongActivity extends AppCompatActivity {


    public static RelativeLayout bottomLayout;
    public ImageView backButton;
    public int videoSecond;
    public static ImageView searchIcon;
    public static View shadowView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RelativeLayout searchLayout, titleLayout;
    public static EditText searchEditText;
    public NativeAdLayout facebookAdLayout;
    public FrameLayout googleAdFrame;
    public TextView facebookBannerText;

    @Override
    public void onBackPressed() {

        // The keyboard is hidden on every back press, before deciding whether the press only
        // closes the search bar.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

        // While searching, back collapses the search bar to the title bar and clears the query
        // instead of leaving the screen.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            searchEditText.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Keeps the display awake while songs are previewed; a failure here is only logged and
            // setup continues.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_all_song_video);

        Bundle bundle = getIntent().getExtras();
        // With no extras at all videoSecond stays 0; with extras but no videoSecond key it falls
        // back to 10.
        if (bundle != null) {
            videoSecond = bundle.getInt("videoSecond", 10);
        }
        shadowView = findViewById(R.id.shadow_view_online);
        backButton = findViewById(R.id.btn_ic_back);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        bottomLayout = findViewById(R.id.bottom);
        searchLayout = findViewById(R.id.serch_lay);
        titleLayout = findViewById(R.id.title_lay);
        searchEditText = findViewById(R.id.edit_serch);
        searchIcon = findViewById(R.id.serch);


        // videoSecond is passed by value, so it has to be read from the extras before the adapter
        // is built.
        MusicPagerAdapter adapter = new MusicPagerAdapter(getSupportFragmentManager(), AllSongActivity.this, videoSecond);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The search button is hidden on the first tab
                if (tab.getPosition() == 0) {
                    searchIcon.setVisibility(View.GONE);
                } else {
                    searchIcon.setVisibility(View.VISIBLE);
                }
                // The serch_word view follows the icon, so both hide on tab 0 and show on other
                // tabs; until a tab is selected their visibility is whatever the layout sets.
                findViewById(R.id.serch_word).setVisibility(searchIcon.getVisibility());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Swaps the title bar for the search bar and asks for the keyboard on the field;
                // SHOW_IMPLICIT is a soft request the system may decline.
                searchLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService
                        (Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });


        facebookAdLayout = findViewById(R.id.native_banner_ad_layout_facebook);
        facebookBannerText = findViewById(R.id.text_view_facebook_native_banner);
        googleAdFrame = findViewById(R.id.frame_layout_google);
        // Online, both ad containers start hidden and only the banner text shows while the native
        // ad is requested, with this activity given to both listeners. Offline, all three ad views
        // stay hidden and no request is made.
        if (MediaFileUtils.isNetworkAvailable(this)) {
            googleAdFrame.setVisibility(View.GONE);
            facebookAdLayout.setVisibility(View.GONE);
            facebookBannerText.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeBannerAdId);
            builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
            AppUtils.loadAd(builder.withAdListener(new BannerAdListener(this)).build());
        } else {
            googleAdFrame.setVisibility(View.GONE);
            facebookAdLayout.setVisibility(View.GONE);
            facebookBannerText.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it outlives a single instance until onDestroy releases it and clears it;
     * playAudio keeps at most one player by releasing the old one first.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Last path handed to playAudio; null until then.
     */
    public String savePath;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference after release keeps the later null checks from touching a
        // released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("hhh", "---------- on pause-------------");
        // Playback is stopped, not paused, when the screen leaves the foreground; the player
        // object itself is kept until onDestroy.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void releaseAudio() {
        Log.e(" jk ", "audioRelease: ");
        // Only pauses an active preview; the player is not released and stays assigned.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Returns the previewed path and startTime as a String, e.g. 15 becomes "15", then closes with
     * RESULT_OK.
     */
    public void setResultAndFinish (int startTime){
        Intent intent = new Intent();
        intent.putExtra("savePath", savePath);
        intent.putExtra("startTime", String.valueOf(startTime));
        setResult(RESULT_OK, intent);
        finish();
    }


    public void playAudio(String audioPath) {
        // The path is stored before the player is created, so it stays set even when the file
        // cannot be opened.
        savePath=audioPath;

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // MediaPlayer.create returns an already prepared player, or null when the source cannot be
        // used; null leaves mediaPlayer null and skips playback.
        mediaPlayer = MediaPlayer.create(AllSongActivity.this, Uri.parse(audioPath));
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setVolume(50, 50);

        // A freshly created player is not playing yet, so this branch starts playback on every
        // call.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }
}
