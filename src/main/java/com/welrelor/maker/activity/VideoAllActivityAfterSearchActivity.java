/*
 * Shows a single VideoData, passed in as the "value" extra, in the same grid layout as the
 * category list, with the video's name as the toolbar title and no paging or API calls. The
 * adapter receives the video through its public field before it is attached to the grid. Tapping
 * an item opens the download screen with the same extras and request code as the category list.
 * Native ads are requested as in that list.
 */
package com.welrelor.maker.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.VideoAdapter;
import app.export.MediaFileUtils;
import app.home.SearchAdFailedListener;
import app.home.SearchNativeAdListener;
import app.util.AppHelper;
import app.util.AppUtils;
import app.video.listener.VideoSelectListener;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;

import java.util.List;

public class VideoAllActivityAfterSearchActivity extends AppCompatActivity {


	public VideoAdapter adapter;
	public StaggeredGridLayoutManager layoutManager;
	public RecyclerView recyclerView;
	public MediaPlayer tapSound;
	public VideoData video;
	public NativeAdLayout facebookAdLayout;
	public TextView facebookBannerText;
	public FrameLayout googleAdLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Keeps the screen on while open; a failure is only logged.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.activity_all_video_activity);
		tapSound = MediaPlayer.create(this, R.raw.button_tap);

		// The "value" extra must be present: the extras are read without a null check, and the
		// name is used right after.
		video = (VideoData) getIntent().getExtras().getSerializable("value");
		TextView tvTitle = (TextView) findViewById(R.id.tvToolbarTitle);
		ImageView toolbar = (ImageView) findViewById(R.id.iv_back);
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playTapSound();
				onBackPressed();
			}
		});
		tvTitle.setText(video.getName());
		Log.i("bbbbb", "catType---" + video.getName());
		this.recyclerView = (RecyclerView) findViewById(R.id.mRecyclerViewVideo);
		this.adapter = new VideoAdapter(this, new VideoSelectListener() {
			@Override
			public void onVideoSelected(VideoData data, int position) {
				playTapSound();
				Intent i = new Intent(VideoAllActivityAfterSearchActivity.this, VideoDownloadActivity.class);
				Bundle b = new Bundle();
				// Same extras as the category list: the video as "value" and its URL under
				// savedFilePathKey, with request code 111.
				b.putSerializable("value", data);
				i.putExtras(b);
				i.putExtra(MediaFileUtils.savedFilePathKey, data.getUrl());
				startActivityForResult(i, 111);
				overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
			}

			@Override
			public void onVideosSelected(List<VideoData> templatesList, int position) {

			}
		});
		layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		this.recyclerView.setLayoutManager(this.layoutManager);
		// Set before setAdapter, so the adapter already holds the video when the grid first asks
		// it for items.
		adapter.video = video;
		this.recyclerView.setAdapter(this.adapter);


		this.facebookAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_layout_facebook);
		this.facebookBannerText = (TextView) findViewById(R.id.text_view_facebook_native_banner);
		this.googleAdLayout = (FrameLayout) findViewById(R.id.frame_layout_google);
		if (MediaFileUtils.isNetworkAvailable(this)) {
			// Online, both ad containers start hidden with a text placeholder shown until the
			// search ad listeners fill or hide them.
			googleAdLayout.setVisibility(View.GONE);
			facebookAdLayout.setVisibility(View.GONE);
			facebookBannerText.setVisibility(View.VISIBLE);
			AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeBannerAdId);
			builder.forUnifiedNativeAd(new SearchNativeAdListener(this));
			AdLoader build = builder.withAdListener(new SearchAdFailedListener(this)).build();
			AppUtils.loadAd(build);
		} else {
			googleAdLayout.setVisibility(View.GONE);
			facebookAdLayout.setVisibility(View.GONE);
			facebookBannerText.setVisibility(View.GONE);
		}
		AppHelper.showInterstitial();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the native player held for the tap sound.
		if (tapSound != null) {
			tapSound.release();
		}
	}

	public void playTapSound() {
		// The sound plays when the "TAP" preference is 1 or absent, matching the category list.
		if (getSharedPreferences("TapSound", 0).getInt("TAP", 1) == 1) {
			tapSound.start();
		}
	}
}
