/*
 * Plays a finished video whose path comes in the launching intent. It shows a play/pause overlay,
 * a seek bar and elapsed/total time labels, and offers sharing through a chooser or to one fixed
 * app package. onCreate wires every listener, loads a native ad when online and may show a rating
 * dialog; onResume then sets the video path, seeks to the saved position and starts playback. A
 * handler-posted runnable refreshes the seek bar and time label every 100 ms, and the pause, drag
 * and completion paths cancel it. The touch, button, seek and lifecycle callbacks share
 * stopPosition and isVideoStarted, so playback continues where it was paused.
 */
package com.welrelor.moviemakereditor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.util.AppHelper;
import app.export.PreviewAdListener;
import app.export.RateDialog;
import app.export.MediaFileUtils;
import app.util.AppUtils;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.Random;

public class PreviewActivity extends AppCompatActivity {
    /**
     * True once playback has been started by onResume or the play button; completion clears it, so
     * the next play click takes the plain-start branch.
     */
    public boolean isVideoStarted;
    public ImageView iv_back;
    public ImageView iv_home;
    public LinearLayout lay_facebook;
    public LinearLayout lay_instagram;
    public LinearLayout lay_share;
    public LinearLayout lay_whatsapp;
    public Space space;
    /**
     * Content or file URI built for the video on each share click; reassigned every time rather
     * than cached.
     */
    public Uri uriShare;
    public VideoView videoView;
    public ImageView imgVPlay;
    public RelativeLayout layoutPlay;
    public TextView txtTime;
    public TextView txtTimeTotal;
    public SeekBar sbVideo;
    /**
     * Total length from the intent extra, in the same unit formatDuration receives elsewhere
     * (milliseconds divided by 1000), shown as-is in the total label and on completion.
     */
    public int totalTime;
    /**
     * Last paused or dragged position, in milliseconds, because the seek bar's max is the video
     * duration in milliseconds; onResume and the play button seek back to it.
     */
    public int stopPosition;
    public NativeAdLayout fl_ad;
    public FrameLayout lytTempBig;
    /**
     * Currently shown native ad, kept so it can be destroyed when a newer one arrives.
     */
    public UnifiedNativeAd unifiedNativeAd;
    public FrameLayout fl_adplaceholder;
    /**
     * 0 or 1, drawn once per creation; only 0 lets the rating dialog be considered.
     */
    public int rateRoll;
    /**
     * Created without a looper argument, so it posts to the looper of the thread building the
     * activity, where the views can be touched.
     */
    public Handler mHandler = new Handler();
    /**
     * Self-rescheduling progress tick; it runs until something calls removeCallbacks with it.
     */
    public Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            sbVideo.setProgress(videoView.getCurrentPosition());
            // Max is reset on every tick because the duration is only known after the VideoView
            // has prepared.
            sbVideo.setMax(videoView.getDuration());
            // Reposts itself before updating the label, so the 100 ms loop continues even if the
            // label update changes.
            mHandler.postDelayed(this, 100);
            // Adds 1000 before dividing, so 2500 ms becomes 3500 / 1000 = 3 and the label shows
            // the second in progress rather than the one already finished.
            txtTime.setText(MediaFileUtils.formatDuration(((videoView.getCurrentPosition() + 1000) / 1000)));
        }
    };
    /**
     * Hides the overlay only if it is showing; the pause paths call removeCallbacks with it so a
     * pending hide cannot hide controls they just showed.
     */
    public Runnable hideControlls = new Runnable() {
        public void run() {
            if (layoutPlay.getVisibility() == View.VISIBLE) {
                layoutPlay.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Source passed to the extra MediaPlayer in onCreate.
     */
    public String dataSource = "";
    /**
     * Optional extra player; every use is null-checked because onCreate sets it to null when its
     * data source fails.
     */
    public MediaPlayer player;
    public String videoPath;

    /**
     * Hands back handling to the dispatcher, so any registered callbacks run before the default
     * finish.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        this.videoView = findViewById(R.id.video_view);
        this.imgVPlay = findViewById(R.id.img_play_privew);
        this.txtTime = findViewById(R.id.txt_time);
        this.txtTimeTotal = findViewById(R.id.txt_time_total);
        this.sbVideo = findViewById(R.id.sb_video);
        this.layoutPlay = findViewById(R.id.layout_play);
        this.lay_share = findViewById(R.id.lay_share);
        this.lay_facebook = findViewById(R.id.lay_facebook);
        this.lay_instagram = findViewById(R.id.lay_instagram);
        this.lay_whatsapp = findViewById(R.id.lay_whatsapp);
        this.iv_back = findViewById(R.id.back);
        this.iv_home = findViewById(R.id.home);
        lytTempBig = findViewById(R.id.lytTempBig);
        space = findViewById(R.id.space);
        Log.e("kkk...", ".......................space....................." + (space));
        // Sizes the spacer to a fifth of the screen height recorded by SplashActivity at full
        // width, e.g. 1920 px gives 384 px.
        ViewGroup.LayoutParams spaceParams = space.getLayoutParams();
        spaceParams.height = (SplashActivity.screenHeight / 5);
        spaceParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(spaceParams);

        fl_ad = findViewById(R.id.native_ad_container);
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);

        // Only with a network connection is the temporary layout shown and an ad request built;
        // offline, the temporary layout is hidden and no loader exists.
        if (MediaFileUtils.isNetworkAvailable(this)) {
            lytTempBig.setVisibility(View.VISIBLE);

            AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeAdId);
            AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    if (unifiedNativeAd != null) {
                        // Destroying the previous ad before replacing it releases the resources
                        // the SDK holds for it.
                        unifiedNativeAd.destroy();
                    }
                    unifiedNativeAd = ad;
                    // On the first load, the real ad container replaces the temporary layout;
                    // later loads skip this since the container is already visible.
                    if (fl_adplaceholder.getVisibility() == View.GONE) {
                        fl_adplaceholder.setVisibility(View.VISIBLE);
                        lytTempBig.setVisibility(View.GONE);
                    }
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.ads_native_google, null);
                    populateAdView(ad, adView);
                    // Clearing first keeps exactly one ad view in the container across repeated
                    // loads.
                    fl_adplaceholder.removeAllViews();
                    fl_adplaceholder.addView(adView);
                }
            }).withAdListener(new PreviewAdListener(this)).build();

            // Load the native ad.
            AppUtils.loadAd(adLoader);
        } else {
            lytTempBig.setVisibility(View.GONE);
        }

        // nextInt(2) returns 0 or 1 with equal chance, so about half of creations reach the rating
        // check.
        rateRoll = new Random().nextInt(2);

        if (rateRoll == 0) {

            // Skips the dialog when the stored "rating" preference equals 1; a missing key reads
            // as 0 and still allows it.
            if (!(PreferenceManager.getDefaultSharedPreferences(this).getInt("rating", 0) == 1)) {
                // Setting the static flag before showing means no later preview shows the dialog
                // again while the flag stays true.
                if (!SplashActivity.isReady) {
                    SplashActivity.isReady = true;
                    RateDialog rateDialog = new RateDialog(PreviewActivity.this);
                    rateDialog.show();
                }
            }
        }


        Intent intent = getIntent();
        // A new player is created on every creation and kept only if setDataSource succeeds.
        player = new MediaPlayer();
        this.videoPath = intent.getStringExtra("EXTRA_VIDEO_PATH");
        this.totalTime = intent.getIntExtra("EXTRA_TOTAL_TIME", 0);
        // An empty path shows an error toast, hides the controls and calls finish.
        if (this.videoPath.equals("")) {
            Toast.makeText(this, getString(R.string.error_creat), Toast.LENGTH_SHORT).show();
            this.layoutPlay.setVisibility(View.GONE);
            finish();
        }
        try {
            player.setDataSource(this.dataSource);
        } catch (Exception e) {
            e.printStackTrace();
            // no source of its own: the VideoView plays the video and its sound
            player.release();
            player = null;
        }
        // Elapsed label starts at zero and the total label uses the intent value, before the video
        // has prepared.
        this.txtTime.setText(MediaFileUtils.formatDuration(0));
        this.txtTimeTotal.setText(MediaFileUtils.formatDuration(this.totalTime));
        // The inner seek-complete listener is empty, so seeks complete with no extra action.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    public void onSeekComplete(MediaPlayer mp) {
                    }
                });
            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the first screen on top of this one without finishing this activity.
                startActivity(new Intent(PreviewActivity.this, FirstActivity.class));
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Each share button first pauses playback, saves the seek bar position and shows the
        // overlay, so returning from the target app resumes at the same point.
        lay_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.pause();
                if (player != null) {
                    player.pause();
                }
                stopPosition = sbVideo.getProgress();
                layoutPlay.setVisibility(View.VISIBLE);
                // Cancels any pending hide so the overlay stays visible while the share target is
                // open.
                mHandler.removeCallbacks(hideControlls);
                shareToApp("com.facebook.katana", "Facebook"); //FB package
            }
        });
        lay_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (player != null) {
                    player.pause();
                }
                videoView.pause();
                stopPosition = sbVideo.getProgress();
                layoutPlay.setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(hideControlls);
                shareToApp("com.instagram.android", "Instagram");

            }
        });
        lay_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    player.pause();
                }
                videoView.pause();
                stopPosition = sbVideo.getProgress();
                layoutPlay.setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(hideControlls);
                shareToApp("com.whatsapp", "Whatsapp");
            }
        });
        lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (player != null) {
                    player.pause();
                }
                videoView.pause();
                stopPosition = sbVideo.getProgress();
                layoutPlay.setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(hideControlls);

                // Same URI logic as shareToApp, but the intent goes to a general chooser with no
                // package restriction.
                File file = new File(videoPath);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uriShare = FileProvider.getUriForFile(PreviewActivity.this,
                            "com.welrelor.moviemakereditor.provider", file);
                } else {
                    uriShare = Uri.fromFile(file.getAbsoluteFile());
                }


                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("video/mp4");
                shareIntent.putExtra("android.intent.extra.TEXT", "\nSlideShow\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra("android.intent.extra.STREAM", uriShare);
                // The chooser lets the user pick any app that accepts a video/mp4 send intent.
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        });
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public final void onCompletion(MediaPlayer mediaPlayer) {
                // On completion the overlay is shown, the elapsed label jumps to the total, and
                // the progress loop stops so it no longer reads the finished player.
                layoutPlay.setVisibility(View.VISIBLE);
                txtTime.setText(MediaFileUtils.formatDuration(totalTime));
                mHandler.removeCallbacks(mUpdateTimeTask);
                isVideoStarted = false;
                // Reset returns the extra player to its idle state; it is only paused or started
                // later, never prepared again here.
                if (player != null) {
                    player.reset();
                }
            }
        });
        this.videoView.setOnTouchListener(new View.OnTouchListener() {
            // Every touch returns false, so the touch is never consumed and the VideoView's own
            // touch handling still runs.
            public final boolean onTouch(View view, MotionEvent motionEvent) {

                Log.e("kkk...", "..........player..11.11111...." + PreviewActivity.this.player);
                Log.e("kkk...", ".........videoView.isPlaying().." + PreviewActivity.this.videoView.isPlaying());
                Log.e("kkk...", ".........isVideoStarted.." + isVideoStarted);
                // A touch during playback pauses both players, saves the position and shows the
                // overlay.
                if (videoView.isPlaying()) {
                    Log.e("kkk...", ".......ff...videoView.isPlaying()......11." + PreviewActivity.this.videoView.isPlaying());
                    videoView.pause();
                    Log.e("kkk...", "........ff..player..11..11..." + PreviewActivity.this.player);
                    if (PreviewActivity.this.player != null) {
                        Log.e("kkk...", "....ff......player.....11.." + PreviewActivity.this.player);
                        PreviewActivity.this.player.pause();
                    }
                    Log.e("kkk...", ".....ff.....layoutPlay...11....");
                    stopPosition = sbVideo.getProgress();
                    layoutPlay.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacks(hideControlls);
                }
                // Returns unless the view still reports playing and playback has been started;
                // after the pause above this is normally where the method ends.
                if (!videoView.isPlaying() || !isVideoStarted) {
                    return false;
                }
                // If playback somehow continues with the overlay hidden, this pauses again and
                // shows it.
                if (layoutPlay.getVisibility() == View.GONE) {
                    layoutPlay.setVisibility(View.VISIBLE);
                    Log.e("kkk...", "..........videoView.isPlaying()......11." + PreviewActivity.this.videoView.isPlaying());
                    videoView.pause();
                    Log.e("kkk...", "..........player..11..11..." + PreviewActivity.this.player);
                    if (PreviewActivity.this.player != null) {
                        Log.e("kkk...", "..........player.....11.." + PreviewActivity.this.player);
                        PreviewActivity.this.player.pause();
                    }
                    Log.e("kkk...", "..........layoutPlay...11....");
                    stopPosition = sbVideo.getProgress();
                    layoutPlay.setVisibility(View.VISIBLE);
                    mHandler.removeCallbacks(hideControlls);
                    return false;
                }
                // Otherwise a touch while playing with the overlay up hides it.
                if (videoView.isPlaying()) {
                    layoutPlay.setVisibility(View.GONE);
                }
                mHandler.removeCallbacks(hideControlls);
                return false;
            }
        });
        this.sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // While dragging, the label shows the player's current position, not the
                    // thumb's position, because the seek happens only on release.
                    txtTime.setText(MediaFileUtils.formatDuration(videoView.getCurrentPosition() / 1000));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the tick so it cannot overwrite the thumb while the user drags it.
                mHandler.removeCallbacks(mUpdateTimeTask);
                txtTime.setText(MediaFileUtils.formatDuration(videoView.getCurrentPosition() / 1000));
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                stopPosition = sbVideo.getProgress();
                // The progress is already in milliseconds, matching seekTo, so it is passed
                // through unchanged.
                videoView.seekTo(sbVideo.getProgress());
                txtTime.setText(MediaFileUtils.formatDuration(videoView.getCurrentPosition() / 1000));
                // Restarts the tick after the seek so the bar follows playback again.
                startProgressUpdates();
            }
        });
        this.imgVPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Once started, the button toggles: playing pauses and saves the position; paused
                // hides the overlay, starts both players and seeks to stopPosition.
                if (isVideoStarted) {
                    if (videoView.isPlaying()) {
                        Log.e("kkk...", "..........videoView.isPlaying()......." + videoView.isPlaying());

                        videoView.pause();
                        Log.e("kkk...", "..........player..11....." + player);
                        if (player != null) {
                            Log.e("kkk...", "..........player......." + player);
                            player.pause();
                        }
                        Log.e("kkk...", "..........layoutPlay.......");
                        stopPosition = sbVideo.getProgress();
                        Log.e("kkk...", "..........stopPosition......." + stopPosition);
                        layoutPlay.setVisibility(View.VISIBLE);
                        mHandler.removeCallbacks(hideControlls);
                    } else {
                        layoutPlay.setVisibility(View.GONE);
                        videoView.start();
                        if (player != null) {
                            player.start();
                        }
                        Log.e("kkk...", "..........stopPosition...stopPosition...." + stopPosition);
                        // The seek follows start, so playback resumes from the saved millisecond
                        // position, e.g. 12000 resumes at 12 s.
                        videoView.seekTo(stopPosition);
                    }
                } else {
                    // Before any start, it just starts from the current position and marks
                    // playback started.
                    layoutPlay.setVisibility(View.GONE);
                    videoView.start();
                    isVideoStarted = true;
                }
                // Focus and a new progress tick follow every click, in both the pause and play
                // branches.
                videoView.requestFocus();
                startProgressUpdates();
            }
        });
        MediaFileUtils.deleteWatermarkFiles(PreviewActivity.this);

        AppHelper.showInterstitial();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The path is set again on every resume, reloading the video, then the seek restores the
        // position paused in onPause or earlier handlers.
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.seekTo(this.stopPosition);
        if (this.videoView != null) {
            this.videoView.start();
        }
        // Resume always begins playback, so the overlay state and isVideoStarted reflect playing
        // after returning.
        this.isVideoStarted = true;
        startProgressUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the tick while the activity is hidden; onResume posts it again.
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
    }


    /**
     * Registers each asset view with the ad view, fills it from the ad, and hides views whose
     * asset is missing.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
        // Media view gets the same fifth-of-screen height as the spacer, e.g. 384 px on a 1920 px
        // screen.
        mediaParams.height = (SplashActivity.screenHeight / 5);
        mediaParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(mediaParams);

        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // A missing icon uses GONE, so it takes no space; the body and call-to-action use
        // INVISIBLE and keep their layout space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Builds a video send intent for the given package if that app is installed, otherwise shows a
     * toast naming it; appname only feeds that toast.
     */
    public void shareToApp(String packageName, String appname) {

        File file = new File(videoPath);

        // Uses a content URI from API 24 and a file URI below it, as in the general share button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriShare = FileProvider.getUriForFile(PreviewActivity.this,
                    "com.welrelor.moviemakereditor.provider", file);
        } else {
            uriShare = Uri.fromFile(file.getAbsoluteFile());
        }


        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.TEXT", "\nSlideShow\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra("android.intent.extra.STREAM", uriShare);
        shareIntent.setType("video/mp4");


        // getPackageInfo throws NameNotFoundException when the package is not found, which is used
        // here as the installed test.
        boolean installed = false;
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            // Restricting the intent to the package means the chooser lists only that app's
            // matching activities.
            shareIntent.setPackage(packageName);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));

        } else {
            // No intent is sent when the app is missing; the user only sees the toast.
            Toast.makeText(getApplicationContext(), "Please Install " + appname, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the progress loop after 100 ms; the runnable then keeps reposting itself.
     */
    public void startProgressUpdates() {
        this.mHandler.postDelayed(this.mUpdateTimeTask, 100);
    }


}
