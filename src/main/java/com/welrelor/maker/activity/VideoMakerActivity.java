/*
 * Runs the editing screen for one downloaded video template. It finds the template's unpacked
 * folder, loads its img_ images and its JSON description, previews a video, and lets the user swap
 * or crop images, pick music or edit texts. Each change sets needsRender and clears exported. A
 * later renderVideo call turns the JSON arrays, the current images, the watermark and any music
 * into one ffmpeg argument list for FfmpegRunner. Its progress callbacks drive the dialog's bar,
 * and finishDialog either plays the new file in a fresh ExoPlayer or opens PreviewActivity,
 * depending on needsRender.
 */
package com.welrelor.maker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.export.MediaFileUtils;
import app.adapter.LocalImageAdapter;
import app.home.ConfirmExitClickListener;
import app.home.DeclineExitClickListener;
import app.home.ProcessCancelClickListener;
import app.home.VideoMakerAdListener;
import app.home.VideoMakerDismissListener;
import app.home.VideoMakerListener;
import app.home.VideoPlayerActivity;
import app.export.ffmpeg.FfmpegCallback;
import app.export.ffmpeg.FfmpegRunner;
import app.export.ffmpeg.ProcessingStep;
import app.audio.error.AudioFormatException;
import app.music.storage.MusicFiles;

import app.util.AppHelper;

import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welrelor.maker.api.VideoData;
import com.welrelor.maker.music.activity.AllSongActivity;
import com.welrelor.maker.text.TextPickerActivity;
import com.welrelor.moviemakereditor.MyVideoActivity;
import com.welrelor.moviemakereditor.PreviewActivity;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the player, playerView, controlsLayout, controlsVisible and the playback helpers it
 * inherits from VideoPlayerActivity; it only adds template loading, rendering and ads on top.
 */
public class VideoMakerActivity extends VideoPlayerActivity {

    public Button fullPlayerButton;
    public ImageView backIcon, playIcon;
    public TextView tabNameText, progressPercentText, changeMusicText;
    public RecyclerView imageRecycler;
    public CardView editThemeCard, playerCard;
    public Dialog progressDialog;
    public ProgressBar progressBar;
    /**
     * Template picked before this screen opened, copied from VideoPlayerActivity.selectedVideo in
     * onCreate; it supplies the zip URL, the fallback preview URL, the width and the length in
     * seconds.
     */
    public VideoData videoData;
    public String logTag = "TAG";
    public Handler mainHandler = new Handler(), timerHandler = new Handler();
    public LocalImageAdapter imageAdapter;
    /**
     * Target of the latest ffmpeg run inside the public Downloads saved folder; each renderVideo
     * call overwrites it, and both the next button and finishDialog hand it to PreviewActivity.
     */
    public String outputVideoPath = "";
    /**
     * Code for the image picker; in onActivityResult, any other RESULT_OK code except
     * MUSIC_REQUEST is handled as a crop result.
     */
    private static final int IMAGE_SELECTION_REQUEST = 1;
    /**
     * Despite its name, onRequestPermissionsResult uses this code to reopen the image picker for
     * pendingImageIndex once storage write permission is granted.
     */
    private static final int MUSIC_PERMISSIONS_REQUEST = 3;
    private static final int MUSIC_REQUEST = 11;
    public FfmpegRunner ffmpegRunner;
    /**
     * Slot to reopen after the permission prompt; -1 until something sets it.
     */
    public int pendingImageIndex = -1;
    public String projectFileName = "";
    public File projectDir;
    /**
     * Three parallel lists that LoadProjectTask fills with one entry per img_ file. imagePaths
     * feeds the adapter and renderVideo's per-image inputs, originalImagePaths keeps the paths as
     * loaded, and croppedImagePaths starts as one empty string per image.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ArrayList<String> originalImagePaths = new ArrayList<>();
    public ArrayList<String> croppedImagePaths = new ArrayList<>();
    /**
     * Static, so it is shared across instances; openImageSelector writes it and the crop branch of
     * onActivityResult reads it to know which slot to replace.
     */
    public static int selectedImageIndex;
    /**
     * Template JSON parsed from the project file whose name contains python. renderVideo reads its
     * e, images, static_inputs, m, i, r, g, c, o, d and s arrays, and any missing key ends the
     * render before ffmpeg starts.
     */
    public JSONObject projectJson;
    /**
     * Preview source for preparePlayer: the template URL by default, replaced by the project's
     * output.mp4 when LoadProjectTask finds that file.
     */
    public String outputPath = "";
    /**
     * Set true only in ffmpeg onSuccess; image, music and text changes reset it, so the next
     * button reuses a file only if nothing changed since the last successful run.
     */
    public boolean exported = false;
    /**
     * Chooses which of the two watermark images renderVideo and getWatermarkPath feed to ffmpeg;
     * both the full-player button and the default-music option set it back to true before
     * rendering.
     */
    public boolean watermarkEnabled = true;
    /**
     * An empty musicPath means the template's own audio is kept; renderVideo then takes the r
     * array and adds -c:a copy instead of adding a music input. folderPath is filled by
     * renderVideo before any {folder_path} replacement.
     */
    public String musicFileName = "", musicPath = "", folderPath;
    /**
     * Seek offset in seconds for the chosen music, placed after -ss ahead of the music input;
     * reset to "0" when the music picker is cancelled.
     */
    public String startTime = "0";
    /**
     * True when the preview is stale. The full-player button renders instead of toggling controls
     * while it is set, and finishDialog uses it to choose between in-place playback and opening
     * PreviewActivity.
     */
    public boolean needsRender = false;
    public Handler delayHandler = new Handler();
    /**
     * Set on the first preview render in finishDialog and never cleared here.
     */
    public boolean firstRenderDone = false;
    /**
     * Template length used as the divisor for progress percentages; LoadProjectTask replaces the
     * default 23 with videoData's value.
     */
    public int videoSecond = 23;
    /**
     * Text entries of the template, each with replace_key and replaced_value. It is loaded from
     * projectJson, sent to TextPickerActivity, and replaced wholesale by TextResultReceiver.
     */
    public JSONArray textsJson;
    public LinearLayout changeMusicLayout, nextButtonLayout;
    public TextView facebookBannerText;
    public RelativeLayout facebookBannerLayout, googleBannerLayout;
    public LinearLayout facebookContainer, googleBannerContainer;
    public FrameLayout bigAdContainer, adPlaceholder;
    public NativeAdLayout nativeAdContainer;
    public Space adSpace;
    public UnifiedNativeAd nativeAd;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public TextResultReceiver textResultReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Keeps the display awake while a render, which can take a while, runs with the
            // progress dialog showing.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_video_maker);
        MobileAds.getRewardedVideoAdInstance(this);

        changeMusicText = findViewById(R.id.txt_change_music);
        imageRecycler = findViewById(R.id.rv_image_selection);
        playerCard = findViewById(R.id.cv_player_parent);
        playerView = findViewById(R.id.pv_video_player);
        controlsLayout = findViewById(R.id.rl_video_preview);
        tabNameText = findViewById(R.id.tab_name);
        playIcon = findViewById(R.id.backImage);
        fullPlayerButton = findViewById(R.id.bt_full_player);
        backIcon = findViewById(R.id.ib_icon_back);
        nextButtonLayout = findViewById(R.id.cv_next);


        editThemeCard = findViewById(R.id.edit_theme);
        // onPostExecute makes this card visible only after it has loaded textsJson, which keeps
        // textsJson.toString() below from running on null through that path.
        editThemeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoMakerActivity.this, TextPickerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Edited values return through the BR_NEW_IMAGE_CHANGE broadcast handled by
                // TextResultReceiver, not through onActivityResult.
                intent.putExtra("TextJSON",textsJson.toString());
                startActivity(intent);
            }
        });


        // Static hand-off from the previous screen; it must be non-null here, because getUrl,
        // getZipUrl and getVideoSecond are called on it right away and again in LoadProjectTask.
        videoData = VideoPlayerActivity.selectedVideo;
        outputPath = videoData.getUrl();


        // Full-screen render dialog built once and reused for every render; being non-cancelable,
        // it closes only through the ffmpeg callbacks, finishDialog or its own cancel button.
        progressDialog = new Dialog(this, R.style.AppTheme);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_creating_video, null);
        progressDialog.setContentView(dialogView);
        progressDialog.setCancelable(false);

        progressPercentText = dialogView.findViewById(R.id.progressText);
        progressPercentText.setText("0%");
        progressBar = dialogView.findViewById(R.id.circleView);
        progressBar.setProgress(0);


        progressDialog.setOnDismissListener(new VideoMakerDismissListener(this));


        RelativeLayout cancelDialog = dialogView.findViewById(R.id.tvDialogCancel);
        // The cancel area is wired to ProcessCancelClickListener, because back presses cannot
        // close the dialog.
        cancelDialog.setOnClickListener(new ProcessCancelClickListener(this));


        bigAdContainer = dialogView.findViewById(R.id.lytTempBig);
        adSpace = dialogView.findViewById(R.id.space);
        nativeAdContainer = dialogView.findViewById(R.id.native_ad_container);
        adPlaceholder = dialogView.findViewById(R.id.fl_adplaceholder);


        ViewGroup.LayoutParams layoutParams = adSpace.getLayoutParams();
        // Reserves a fifth of the screen height for the ad slot; with screenHeight 2000 px this
        // gives a 400 px space.
        layoutParams.height = SplashActivity.screenHeight / 5;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        adSpace.setLayoutParams(layoutParams);


        // The native ad slot is shown and loaded only when a network is available; otherwise its
        // container stays hidden for the whole session.
        if (MediaFileUtils.isNetworkAvailable(this)) {

            bigAdContainer.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeAdId);
            AdLoader adLoader = builder.forUnifiedNativeAd(
                    nativeAd -> {
                        // Destroy the previously loaded ad before replacing it.
                        if (this.nativeAd != null) {
                            this.nativeAd.destroy();
                        }
                        this.nativeAd = nativeAd;
                        // Re-shows the placeholder if the ad listener hid it after an earlier
                        // failure, so a later successful load becomes visible again.
                        if (adPlaceholder.getVisibility() == View.GONE) {
                            adPlaceholder.setVisibility(View.VISIBLE);
                            bigAdContainer.setVisibility(View.VISIBLE);
                        }


                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ads_native_google, null);
                        populateNativeAdView(nativeAd, adView);
                        // Clears the previous ad view so that only one native ad view sits in the
                        // placeholder.
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(adView);


                    }).withAdListener(new VideoMakerAdListener(this)).build();
            AppUtils.loadAd(adLoader);
        } else {
            bigAdContainer.setVisibility(View.GONE);
        }
        imageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
         // Starts empty; the adapter gets its path list only in LoadProjectTask.onPostExecute, and
         // VideoMakerListener carries taps on images back to this activity.
         imageAdapter = new LocalImageAdapter(this, AppHelper.getFileName(videoData.getZipUrl()), new VideoMakerListener(this));

        imageRecycler.setAdapter(imageAdapter);


        // Scans the project folder off the UI thread; until it finishes, projectJson, textsJson
        // and the image lists are still empty or null.
        LoadProjectTask projectTask = new LoadProjectTask();
        projectTask.execute();

        nextButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTapSound();
                // Clearing needsRender here means any render that finishes after this tap takes
                // finishDialog's save branch, which opens PreviewActivity, and not the in-place
                // preview branch.
                needsRender = false;
                // An exported, unchanged file goes straight to PreviewActivity with its duration
                // cast to whole units; otherwise a dialog offers the Export and Watch actions.
                if (exported) {
                    selectedVideo = null;
                    progressBar.setProgress(0);

                    Intent intent = new Intent(VideoMakerActivity.this, PreviewActivity.class);
                    intent.putExtra("EXTRA_VIDEO_PATH", outputVideoPath);
                    intent.putExtra("EXTRA_TOTAL_TIME", (int) MyVideoActivity.getVideoDuration(outputVideoPath));
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoMakerActivity.this);
                    builder.setTitle("Remove Watermark!");
                    builder.setMessage("Watch Video to remove watermark from video");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Export", new ConfirmExitClickListener(VideoMakerActivity.this));
                    builder.setNegativeButton("Watch", new DeclineExitClickListener(VideoMakerActivity.this));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
        tabNameText.setText(R.string.tap_to_play);

        playIcon.setBackgroundResource(R.drawable.play_button);
        fullPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTapSound();
                // Without pending changes the tap only toggles the player controls; with changes
                // it starts a fresh render with the watermark on and the bar reset to zero.
                if (!needsRender) {
                    toggleControls();
                } else {
                    watermarkEnabled = true;
                    progressBar.setProgress(0);
                    renderVideo();
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTapSound();
                onBackPressed();
            }
        });

        // One runner is created per activity and reused by every runFfmpegCommand call.
        ffmpegRunner = FfmpegRunner.create(this);

        try {
            // Installs empty start and finish hooks; an AudioFormatException thrown while setting
            // them is ignored, so the runner stays usable.
            ffmpegRunner.setProcessingStep(new ProcessingStep() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onStart() {
                }
            });
        } catch (AudioFormatException ex) {
        }

        changeMusicLayout = findViewById(R.id.ll_change_music);


        // Clears temporary audio left over from earlier music picks before any new pick can write
        // there.
        if (MusicFiles.tempAudioDir.exists()) {
            MusicFiles.deleteRecursively(MusicFiles.tempAudioDir);
        }

        changeMusicLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When no custom music is set, the song picker opens directly; otherwise a dialog
                // offers cancel, change music or return to the template's default audio.
                if (musicPath.isEmpty()) {

                    if (exported) {
                        exported = false;
                    }

                    Intent intent = new Intent(VideoMakerActivity.this, AllSongActivity.class);
                    // Passes the template length so the song picker can work with the right
                    // duration; the result comes back under MUSIC_REQUEST.
                    intent.putExtra("videoSecond", videoData.getVideoSecond());
                    startActivityForResult(intent, MUSIC_REQUEST);

                } else {
                    final Dialog dialogChooseMusic = new Dialog(VideoMakerActivity.this, R.style.AppTheme);
                    dialogChooseMusic.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    final View dialogView = getLayoutInflater().inflate(R.layout.dialog_change_music, null);
                    dialogChooseMusic.setContentView(dialogView);
                    RelativeLayout tvCancel = dialogView.findViewById(R.id.tvDialogCancel);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialogChooseMusic.cancel();
                            // Cancelling also discards temporary audio, although musicPath keeps
                            // the previously chosen file.
                            if (MusicFiles.tempAudioDir.exists()) {
                                MusicFiles.deleteRecursively(MusicFiles.tempAudioDir);
                            }
                        }
                    });
                    LinearLayout changeMusic = dialogView.findViewById(R.id.ll_change_music_dialog);
                    changeMusic.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Changing music clears exported and the temporary audio before
                            // reopening the picker; musicPath stays as it was until a result
                            // arrives.
                            dialogChooseMusic.cancel();
                            if (exported) {
                                exported = false;
                            }
                            if (MusicFiles.tempAudioDir.exists()) {
                                MusicFiles.deleteRecursively(MusicFiles.tempAudioDir);
                            }
                            Intent intent = new Intent(VideoMakerActivity.this, AllSongActivity.class);
                            intent.putExtra("videoSecond", videoData.getVideoSecond());
                            startActivityForResult(intent, MUSIC_REQUEST);
                        }
                    });
                    LinearLayout defaultMusic = dialogView.findViewById(R.id.ll_default_dialog);
                    defaultMusic.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Clearing musicPath makes renderVideo keep the template audio (r
                            // array plus -c:a copy). needsRender is set before rendering, so
                            // finishDialog plays the result in place.
                            dialogChooseMusic.cancel();
                            musicPath = "";
                            musicFileName = "";
                            needsRender = true;
                            changeMusicText.setText("Change Music");
                            watermarkEnabled = true;
                            progressBar.setProgress(0);
                            renderVideo();
                        }
                    });
                    dialogChooseMusic.show();
                }
            }
        });

        textResultReceiver = new TextResultReceiver();
        IntentFilter filter = new IntentFilter("com.example.videomaster.BR_NEW_IMAGE_CHANGE");
        // RECEIVER_NOT_EXPORTED limits this action to broadcasts sent from inside the app.
        registerReceiver(textResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        // Screen metrics are read here so loadBannerAd can turn the width in pixels into
        // density-independent units.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);



        try {
            facebookBannerText = findViewById(R.id.text_view_facebook_banner);
            facebookBannerLayout = findViewById(R.id.relative_layout_facebook);
            facebookContainer = findViewById(R.id.liner_layout_main_facebook);

            googleBannerLayout = findViewById(R.id.relative_layout_google);
            googleBannerContainer = findViewById(R.id.liner_layout_main_google);


            // With a network, the banner label shows while loading and the banner listener settles
            // the final visibility; without one, all banner areas are hidden.
            if (MediaFileUtils.isNetworkAvailable(this)) {
                facebookBannerText.setVisibility(View.VISIBLE);
                facebookBannerLayout.setVisibility(View.GONE);
                loadBannerAd(this, outMetrics.widthPixels, outMetrics.density);
            } else {
                facebookBannerText.setVisibility(View.GONE);
                facebookBannerLayout.setVisibility(View.GONE);
                googleBannerLayout.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the path of the watermark image in the themes folder root, choosing the plain or
     * blank variant by watermarkEnabled. On the first call for a variant it writes that file as a
     * 180x180 PNG scaled from the drawable; later calls find the cached file and return at once.
     */
    public final String getWatermarkPath() {

        StringBuilder pathTemp = new StringBuilder();
        pathTemp.append(AppHelper.getThemesFolder(this));
        if (watermarkEnabled) {
            pathTemp.append("watermark.png");
        } else {
            pathTemp.append("watermark_blanck.png");
        }

        File fTemp = new File(pathTemp.toString());
        if (fTemp.exists()) {
            return fTemp.getAbsolutePath();
        }
        Bitmap bmImg;
        if (watermarkEnabled) {
            bmImg = ((BitmapDrawable) getDrawable(R.drawable.watermark)).getBitmap();
        } else {
            bmImg = ((BitmapDrawable) getDrawable(R.drawable.watermark_blanck)).getBitmap();
        }
        // Scales to a fixed 180x180 with filtering off. PNG compression is lossless, so the
        // quality value 100 has no effect.
        bmImg = Bitmap.createScaledBitmap(bmImg, 180, 180, false);
        FileOutputStream fOut;
        try {
            // If writing fails, the exception is only printed and the same path is still returned,
            // so callers may receive a path to a file that does not exist.
            fOut = new FileOutputStream(fTemp);
            bmImg.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fTemp.getAbsolutePath();
    }


    /**
     * Background loader that finds the template's project folder and collects its output video,
     * images and JSON. onPostExecute then fills the adapter, prepares the preview and resets the
     * editable text values on the UI thread.
     */
    public class LoadProjectTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            projectFileName = AppHelper.getFileName(videoData.getZipUrl());
            videoSecond = videoData.getVideoSecond();
            Log.i("de--","fileName---"+projectFileName);
            // The project folder is the themes folder plus the zip file name without its
            // extension, so party.zip maps to folder party. The name must contain a dot, because
            // substring(0, -1) throws.
            File file = new File(AppHelper.getThemesFolder(VideoMakerActivity.this) + projectFileName.substring(0, projectFileName.lastIndexOf(".")));

            projectDir = file;


            if (projectDir.exists()) {
                // The order of listFiles entries is not fixed, which is why onPostExecute sorts
                // the image lists.
                for (File child : projectDir.listFiles()) {
                    // output.mp4 replaces the template URL as the preview source; every name
                    // containing img_ adds one entry to each of the three parallel lists.
                    if (child.getName().equals("output.mp4")) {
                        outputPath = child.getAbsolutePath();
                    } else if (child.getName().contains("img_")) {
                        imagePaths.add(child.getAbsolutePath());
                        originalImagePaths.add(child.getAbsolutePath());
                        croppedImagePaths.add("");
                    } else if (child.getName().contains("python")) {

                        try {
                            // A parse failure is only logged and leaves projectJson null, which
                            // later skips the texts and makes renderVideo stop at its first array
                            // read.
                            projectJson = new JSONObject(AppHelper.readText(child.getAbsolutePath()));
                            Log.e("JSONObject", projectJson + "");
                        } catch (Throwable t) {
                            Log.e("JSONParser>>>", Log.getStackTraceString(t));
                        }
                    }
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Both branches show the player card, so width 540 makes no difference to the result.
            if(videoData.getWidth() == 540 ) {
                playerCard.setVisibility(View.VISIBLE);
            }else{
                playerCard.setVisibility(View.VISIBLE);

            }

            // Preview starts from output.mp4 if found, otherwise from the template URL.
            preparePlayer(outputPath);
            if (imagePaths.size() > 0) {
                // Sorting compares whole path strings, so within one folder img_10 sorts before
                // img_2. renderVideo pairs the JSON images entries with this sorted order by
                // index.
                Collections.sort(imagePaths);
                // The adapter now holds the same list object as imagePaths; onActivityResult later
                // swaps imagePaths for a new list but copies into adapter.paths element by
                // element.
                imageAdapter.paths = imagePaths;
                imageAdapter.notifyDataSetChanged();
            }
            if (originalImagePaths.size() > 0) {
                Collections.sort(originalImagePaths);
            }
            try{
                // Only a project JSON with a texts array enables text editing; a missing key is
                // logged and leaves textsJson null.
                if (projectJson != null) textsJson=projectJson.getJSONArray("texts");
            }catch (JSONException e){
                Log.i("ee1---","e-"+e);
                e.printStackTrace();
            }


            if (textsJson != null) {
                editThemeCard.setVisibility(View.VISIBLE);
                // Each entry starts with an empty replaced_value and zeroed date and time fields,
                // so applyTextReplacements blanks every replace_key until the text picker sends
                // real values.
                for(int i=0;i<textsJson.length();i++){
                    try {
                        textsJson.getJSONObject(i).put("replaced_value","");
                        textsJson.getJSONObject(i).put("date", 0);
                        textsJson.getJSONObject(i).put("month", 0);
                        textsJson.getJSONObject(i).put("year", 0);
                        textsJson.getJSONObject(i).put("hour", 0);
                        textsJson.getJSONObject(i).put("minutes", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


        }
    }



    /**
     * Opens the image picker with the current and original path lists and the index to focus. It
     * remembers the index in selectedImageIndex so a later crop result can be written into the
     * same slot.
     */
    public void openImageSelector(int imageIndex) {
        selectedImageIndex = imageIndex;

        Intent intent = new Intent(this, VideoSelectImageActivity.class);
        intent.putStringArrayListExtra("arrays", imagePaths);
        intent.putStringArrayListExtra("pass", originalImagePaths);

        intent.putExtra("current", imageIndex);
        startActivityForResult(intent, IMAGE_SELECTION_REQUEST);

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_SELECTION_REQUEST) {

                // The returned list is copied into adapter.paths index by index, so it must not be
                // longer than the adapter's list, or set throws IndexOutOfBoundsException.
                imagePaths = data.getStringArrayListExtra("arrays");
                if (imagePaths.size() > 0) {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        imageAdapter.paths.set(i, imagePaths.get(i));
                        imageAdapter.notifyItemChanged(i);
                    }
                }


                needsRender = true;
                exported = false;

            } else {
                if (requestCode == MUSIC_REQUEST) {

                    // The chosen file and its start offset are kept for renderVideo; the file name
                    // alone becomes the button label.
                    musicPath = data.getStringExtra("savePath");
                    startTime = data.getStringExtra("startTime");
                    File musicFile = new File(musicPath);
                    musicFileName = musicFile.getName();
                    changeMusicText.setText(musicFileName);
                    needsRender = true;
                    exported = false;

                    return;
                }

                // Any other RESULT_OK code lands here as a crop result.
                String cropPath = data.getStringExtra("cropUrl");
                Log.i("ee---", "parse--handleCropResult " + cropPath);

                if (cropPath != null) {

                    File file = new File(cropPath);
                    // Asks the media scanner to index the new cropped file so it shows up in the
                    // device gallery.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(file));
                    VideoMakerActivity.this.sendBroadcast(mediaScanIntent);
                    // Only the crop list and the adapter change here; imagePaths is left alone,
                    // and needsRender and exported are not touched by this branch.
                    croppedImagePaths.set(selectedImageIndex, cropPath);
                    Log.i("ee---", "parse--file2 " + file.exists());

                    imageAdapter.paths.set(selectedImageIndex, cropPath);
                    imageAdapter.notifyItemChanged(selectedImageIndex);

                }

                return;
            }
        } else if (requestCode == MUSIC_REQUEST) {

            // A cancelled music pick clears the custom track and the offset, so the next render
            // keeps the template audio.
            musicPath = "";
            startTime = "0";
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Stops and releases the inherited player before finishing, so playback does not outlive
        // the screen.
        playTapSound();
        hideControls();
        player.setPlayWhenReady(false);
        if (player != null) {
            player.stop(false);
            this.player.release();
        }
         finish();

    }



    @Override
    public void onDestroy() {
        // Drops pending messages on all three handlers and unregisters the text receiver
        // registered in onCreate.
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(textResultReceiver);


    }

    @Override
    public void onPause() {
        super.onPause();
        hideControls();
    }

    /**
     * Builds one ffmpeg argument list from projectJson and runs it, then shows the progress
     * dialog. Arguments go in a fixed order: e, per-image inputs, static inputs, watermark,
     * optional music, then m, i or r, g, c, o, d, s and the output path. ffmpeg numbers inputs in
     * the order of their -i flags, so any stream index inside the template's filter strings
     * depends on this order. A missing key or bad value throws and is swallowed, so nothing runs
     * and no dialog appears.
     */
    public void renderVideo() {

        // hh plus the a marker gives a 12-hour time with an AM/PM suffix, and each render gets a
        // new file name to the second.
        String timeStamp = new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());

        StringBuilder outSb = new StringBuilder();
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File savedFolder = new File(path + File.separator + this.getResources().getString(R.string.saved_folder));
        if (!savedFolder.exists()) {
            savedFolder.mkdirs();
        }
        outputVideoPath = outSb.append(savedFolder.getAbsolutePath() + File.separator).append(timeStamp).append(".mp4").toString();

        List<String> cmdlist = new ArrayList<String>();
        try {

            JSONArray e = projectJson.getJSONArray("e");
            if (e.length() != 0) {
                for (int i = 0; i < e.length(); i++) {
                    String filterPath = e.getString(i);
                    filterPath = replaceFfmpegTokens(filterPath);
                    cmdlist.add(filterPath);
                }

            }

            JSONArray input = projectJson.getJSONArray("images");
            // The images array is matched to imagePaths by index, so it must not have more entries
            // than imagePaths, or get(i) throws and the render stops.
            for (int i = 0; i < input.length(); i++) {

                JSONObject inputObj = input.getJSONObject(i);
                JSONArray prefix = inputObj.getJSONArray("prefix");
                if (prefix.length() > 0) {
                    for (int j = 0; j < prefix.length(); j++) {
                        cmdlist.add(prefix.getString(j));
                    }
                }
                cmdlist.add(imagePaths.get(i));
                JSONArray postfix = inputObj.getJSONArray("postfix");
                if (postfix.length() > 0) {
                    for (int j = 0; j < postfix.length(); j++) {
                        cmdlist.add(postfix.getString(j));
                    }
                }
            }


            JSONArray static_inputs = projectJson.getJSONArray("static_inputs");
            for (int i = 0; i < static_inputs.length(); i++) {

                JSONObject static_inputObj = static_inputs.getJSONObject(i);
                JSONArray prefix = static_inputObj.getJSONArray("prefix");
                if (prefix.length() > 0) {
                    for (int j = 0; j < prefix.length(); j++) {
                        cmdlist.add(prefix.getString(j));
                    }
                }

                // Static inputs are files inside the project folder, addressed by the name each
                // entry gives.
                String basePath = AppHelper.getThemesFolder(this);
                String lutPath = basePath + projectFileName.substring(0, projectFileName.lastIndexOf("."));
                cmdlist.add(lutPath + File.separator + static_inputObj.getString("name"));

                JSONArray postfix = static_inputObj.getJSONArray("postfix");
                if (postfix.length() > 0) {
                    for (int j = 0; j < postfix.length(); j++) {
                        cmdlist.add(postfix.getString(j));
                    }
                }
            }

            // The project folder's own watermark file is preferred; if it is missing,
            // getWatermarkPath supplies the cached or newly written copy in the themes folder
            // root. folderPath is set here because applyTextReplacements, called further down,
            // substitutes it for {folder_path}.
            StringBuilder watermarkPathTemp = new StringBuilder();
            watermarkPathTemp.append(AppHelper.getThemesFolder(this));
            String zipName = AppHelper.getFileName(videoData.getZipUrl());
            watermarkPathTemp.append(zipName.substring(0, zipName.lastIndexOf(".")));
            watermarkPathTemp.append(File.separator);
            folderPath = watermarkPathTemp.toString();
            if (watermarkEnabled) {
                watermarkPathTemp.append("watermark.png");
            } else {
                watermarkPathTemp.append("watermark_blanck.png");
            }
            cmdlist.add("-i");
            File fTemp = new File(watermarkPathTemp.toString());
            if (fTemp.exists()) {
                cmdlist.add(watermarkPathTemp.toString());
            } else {
                cmdlist.add(getWatermarkPath());
            }


            if (!musicPath.isEmpty()) {
                // -ss before -i makes ffmpeg seek inside the music input itself, so the track
                // starts startTime seconds in.
                cmdlist.add("-ss");
                cmdlist.add(startTime);
                cmdlist.add("-i");
                cmdlist.add(musicPath);
            }


            JSONArray m = projectJson.getJSONArray("m");
            if (m.length() != 0) {
                for (int i = 0; i < m.length(); i++) {
                    String mTemp = m.getString(i);
                    mTemp = replaceFfmpegTokens(mTemp);
                    cmdlist.add(mTemp);
                }
            }


            // Only the i and r arrays pass through applyTextReplacements, so only they receive
            // user text and {folder_path}; the i array is chosen when custom music is set, the r
            // array when the template audio is kept.
            if (!musicPath.isEmpty()) {
                JSONArray i = projectJson.getJSONArray("i");
                if (i.length() != 0) {
                    for (int j = 0; j < i.length(); j++) {
                        String iTemp = i.getString(j);
                        iTemp = applyTextReplacements(iTemp);
                        cmdlist.add(iTemp);
                    }
                }
            } else {
                JSONArray r = projectJson.getJSONArray("r");
                if (r.length() != 0) {
                    for (int j = 0; j < r.length(); j++) {
                        String rTemp = r.getString(j);
                        rTemp = applyTextReplacements(rTemp);
                        cmdlist.add(rTemp);
                    }
                }
            }


            JSONArray g = projectJson.getJSONArray("g");
            if (g.length() != 0) {
                for (int i = 0; i < g.length(); i++) {
                    String glTemp = g.getString(i);
                    glTemp = replaceFfmpegTokens(glTemp);
                    cmdlist.add(glTemp);
                }
            }

            JSONArray c = projectJson.getJSONArray("c");
            if (c.length() != 0) {
                for (int i = 0; i < c.length(); i++) {
                    String cTemp = c.getString(i);
                    cTemp = replaceFfmpegTokens(cTemp);
                    cmdlist.add(cTemp);
                }
            }

            // The o array is added only when a music input exists.
            if (!musicPath.isEmpty()) {
                JSONArray o = projectJson.getJSONArray("o");
                if (o.length() != 0) {
                    for (int i = 0; i < o.length(); i++) {
                        String rTemp = o.getString(i);
                        rTemp = replaceFfmpegTokens(rTemp);
                        cmdlist.add(rTemp);
                    }
                }
            }

            JSONArray d = projectJson.getJSONArray("d");
            if (d.length() != 0) {
                for (int i = 0; i < d.length(); i++) {
                    String rTemp = d.getString(i);
                    rTemp = replaceFfmpegTokens(rTemp);
                    cmdlist.add(rTemp);
                }
            }

            JSONArray s = projectJson.getJSONArray("s");
            if (s.length() != 0) {
                for (int i = 0; i < s.length(); i++) {
                    String srTemp = s.getString(i);
                    srTemp = replaceFfmpegTokens(srTemp);
                    cmdlist.add(srTemp);
                }
            }
            // Without custom music, the audio stream is copied unchanged instead of re-encoded.
            if (musicPath.isEmpty()) {
                cmdlist.add("-c:a");
                cmdlist.add("copy");
            }
            cmdlist.add("-flags");
            cmdlist.add("+global_header");
            cmdlist.add(outputVideoPath);


            String[] command = new String[cmdlist.size()];


            // Uses the list built above; the dialog is shown right after starting the runner and
            // closed from its callbacks.
            runFfmpegCommand(cmdlist.toArray(command));
            progressDialog.show();
            hideControls();
        } catch (Throwable t) {

        }


    }


    /**
     * Replaces the same {python...} tokens as the first part of replaceFfmpegTokens, then for each
     * text entry swaps its replace_key for its replaced_value and fills {folder_path}.
     * {folder_path} is replaced only inside that loop, so it remains when textsJson is null or
     * empty. A malformed entry is logged and skipped, and {pythonf} becomes fade last.
     */
    public final String applyTextReplacements(String input) {
        String result = input
                .replace("{pythoncomplex}", "filter_complex")
                .replace("{pythonmerge}", "alphamerge")
                .replace("{pythono}", "overlay")
                .replace("{pythonz}", "zoom");

        if (textsJson != null) {
            for(int i=0;i<textsJson.length();i++) {
                try {
                    JSONObject textItem =textsJson.getJSONObject(i);
                    Log.i("ee1---","jSONObject-"+textItem.toString());
                    result = result.replace(textItem.getString("replace_key"), textItem.getString("replaced_value"))
                            .replace("{folder_path}", folderPath);
                } catch (JSONException e) {
                    Log.e("textJson>>>", Log.getStackTraceString(e));
                }
            }
        }
        result = result.replace("{pythonf}", "fade");
        return result;
    }


    /**
     * Pure string substitution of the template's placeholder tokens with ffmpeg option and filter
     * names, for example {pythono} to overlay and {dashcode} to -map. It never touches user texts
     * or {folder_path}, so arrays passed through here cannot carry those values.
     */
    public String replaceFfmpegTokens(String input) {
        String result = input
                .replace("{pythoncomplex}", "filter_complex")
                .replace("{pythonmerge}", "alphamerge")
                .replace("{pythono}", "overlay")
                .replace("{pythonz}", "zoom");

        result = result.replace("{pythonf}", "fade");
        result = result.replace("{system}", "-filter_complex");
        result = result.replace("{systembeta}", "alphamerge");
        result = result.replace("{sarlog}", "setsar");
        result = result.replace("{alphaversion}", "zoompan");
        result = result.replace("{scancode}", "fade");
        result = result.replace("{syscon}", "concat");
        result = result.replace("{logdash}", "overlay");
        result = result.replace("{dashcode}", "-map");
        return result;
    }


    /**
     * Hands the argument array to the shared FfmpegRunner and reacts to its callbacks. Finish goes
     * to finishDialog, progress lines update the dialog, failure only closes the dialog, and
     * success marks the file exported. An exception thrown when starting is only logged, and no
     * callback then fires.
     */
    public void runFfmpegCommand(String commandparts[]) {
        try {

            Log.i("ee---", "videoDuration-111--" + Arrays.toString(commandparts));
            ffmpegRunner.execute(commandparts, new FfmpegCallback() {
                @Override
                public void onFinish() {
                    Log.e(logTag, "FFMPEG onFinish");
                    finishDialog();


                }

                @Override
                public void onProgress(String message) {
                    Scanner sc = new Scanner(message);
                    // Picks the value after time= from an ffmpeg status line, such as 00:00:11.50;
                    // lines without it leave elapsedTime empty and are skipped.
                    String elapsedTime = sc.findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]*"), 0);
                    // Extract hours, minutes, seconds and milli seconds
                    if (TextUtils.isEmpty(elapsedTime)) {
                        // Some log messages don't have time=
                    } else {
                        String[] elapsedTimeSplit = elapsedTime.split(":");
                        // The check on videoSecond avoids dividing by zero; the value needs three
                        // colon-separated parts, because indexes 1 and 2 are read.
                        if (videoSecond != 0 && elapsedTimeSplit.length > 0) {
                            // Converts hh:mm:ss.xx to seconds. For 00:00:11.50 with videoSecond
                            // 23: 11.5 / 23 = 0.5, times 100 gives 50.0, so the bar shows 50 and
                            // the label shows 50 %. Results above 100 are clamped.
                            float percentage = (3600 * Integer.parseInt(elapsedTimeSplit[0])) +
                                    (60 * Integer.parseInt(elapsedTimeSplit[1])) +
                                    (Float.parseFloat(elapsedTimeSplit[2]));

                            percentage/= videoSecond;
                            percentage *= 100;
                            percentage = percentage > 100 ? 100 : percentage;

                            progressBar.setProgress((int) percentage);
                            String value = String.valueOf(percentage);
                            // String.valueOf of these floats holds a dot, as in 50.0, so cutting
                            // at it leaves the whole-number part for the label.
                            int endIndex = value.indexOf(".");
                            StringBuilder percentText = new StringBuilder();
                            percentText.append(value.substring(0, endIndex));
                            percentText.append(" %");
                            progressPercentText.setText( percentText.toString());
                            Log.e("FFMPEG_PROGRESS: ", "=======PROGRESS======== " + " "+ value + percentText.toString());
                            Log.e("FFMPEG_PROGRESS: ", value);
                        }
                    }
                    Log.e(logTag, "FFMPEG Started command : ffmpeg " + message);
                }

                @Override
                public void onFailure(String message) {
                    Log.e("kkk--", "FFMPEG onFailure-" + message);
                    progressDialog.dismiss();

                }

                @Override
                public void onStart() {
                    Log.e(logTag, "FFMPEG onStart");

                }

                @Override
                public void onSuccess(String message) {
                    Log.e("kkk--", "FFMPEG onSuccess-" + message);
                    StringBuilder builder = new StringBuilder();
                    builder.append("FFMPEG onSuccess Path : ");
                    AppUtils.logError(builder, outputVideoPath, logTag);
                    // Setting exported here lets the next button open PreviewActivity without
                    // rendering again.
                    exported = true;

                    progressDialog.dismiss();

                }
            });
        } catch (Exception e) {
            Log.d(logTag, "FFmpegCommandAlreadyRunningException  " + e.toString());

        }

    }

    // Called when ffmpeg finishes: either previews the rendered video or opens the saved result.
    private void finishDialog() {
        // Called from the runner's finish callback. With needsRender set it clears the flag and
        // plays outputVideoPath in a newly built player; otherwise it shows a toast and opens
        // PreviewActivity for the saved file.
        progressDialog.dismiss();
        progressBar.setProgress(0);
        if (needsRender) {
            needsRender = false;
            if (!firstRenderDone) {
                firstRenderDone = true;
            }
            String renderedPath = outputVideoPath;
            if (player != null) {
                // The old player is released before a new one is built so only one holds decoders
                // at a time; if building throws, player stays the released instance.
                player.release();
            }
            try {
                player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this)).build();
            } catch (Exception e) {
            }
            dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer_video",
                    new DefaultBandwidthMeter.Builder(this).setSlidingWindowMaxWeight(2000).setResetOnNetworkTypeChange(false).build());
            extractorsFactory = new DefaultExtractorsFactory();
            Uri uri = Uri.parse(renderedPath);
            // Uri.parse on a plain path gives back the same string, so this checks whether the
            // output is a local file; local files use a source factory without a bandwidth meter.
            if (new File(uri.toString()).exists()) {
                mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, "ua", null), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
            } else {
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(renderedPath)));
            }
            if (player != null) {
                playerView.setPlayer(player);
                // prepare with resetPosition true starts the new file from the beginning, and
                // playback begins as soon as it is ready.
                player.prepare(mediaSource, true, false);
                player.setPlayWhenReady(true);
                addPlayerListener();
            }
            // Keeps the controls overlay in whatever state the inherited controlsVisible flag
            // holds.
            if (controlsVisible) {
                controlsLayout.setVisibility(View.VISIBLE);
            } else {
                controlsLayout.setVisibility(View.GONE);
            }
        } else {
            // Clearing the static selection matches the next button's path, so returning to this
            // screen does not reuse the old template.
            selectedVideo = null;
            Toast.makeText(VideoMakerActivity.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(VideoMakerActivity.this, PreviewActivity.class);
            intent.putExtra("EXTRA_VIDEO_PATH", outputVideoPath);
            intent.putExtra("EXTRA_TOTAL_TIME", (int) MyVideoActivity.getVideoDuration(outputVideoPath));
            startActivity(intent);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MUSIC_PERMISSIONS_REQUEST) {
            // Rechecks the actual permission state instead of reading grantResults, then resumes
            // the image pick that was waiting for it.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openImageSelector(pendingImageIndex);
            } else {
                Toast.makeText(this, getString(R.string.media_access_denied_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Adds an adaptive anchored Google banner to googleBannerContainer and loads it. Its listener
     * shows the Google layout on success, or hides every banner area on failure, and in both cases
     * hides the Facebook layout and label.
     */
    public final void loadBannerAd(Context context, float width, float density) {

        AdView googleBanner = new AdView(context);
        googleBanner.setAdUnitId(SplashActivity.bannerAdId);
        googleBannerContainer.addView(googleBanner);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Converts the width to dp, as the adaptive size expects: 1080 px at density 2.75 gives
        // 392.7, which truncates to 392.
        googleBanner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / density)));

        googleBanner.setAdListener(new AdListener() {


            @Override
            public void onAdFailedToLoad(int i) {
                googleBannerLayout.setVisibility(View.GONE);
                facebookBannerLayout.setVisibility(View.GONE);
                facebookBannerText.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                facebookBannerLayout.setVisibility(View.GONE);
                facebookBannerText.setVisibility(View.GONE);
                googleBannerLayout.setVisibility(View.VISIBLE);
            }
        });


        googleBanner.loadAd(adRequest);
    }

    /**
     * Registers each asset view with the native ad view, fills them from the ad, and finally
     * attaches the ad. A missing icon removes its view (GONE), while a missing body or call to
     * action keeps its space (INVISIBLE) so the layout does not shift.
     */
    public final void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the icon view.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Gives the media view the same height as the dialog's ad space, a fifth of the screen
        // height.
        layoutParams.height = SplashActivity.screenHeight / 5;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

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

        // Attaching the ad after all asset views are registered and filled lets the ad view track
        // clicks and impressions on them.
        adView.setNativeAd(nativeAd);


    }

    /**
     * Receives edited texts from TextPickerActivity on the BR_NEW_IMAGE_CHANGE action. Broadcasts
     * without IsTextPicker set to true are ignored; valid ones replace textsJson entirely, set
     * needsRender and clear exported.
     */
    public class TextResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                boolean isTextPicker=intent.getBooleanExtra("IsTextPicker",false);
                if(!isTextPicker){
                    Log.e("textJson>>>---", "false");
                    return;
                }
                try {
                    String textsJsonStr=intent.getStringExtra("TextValues");
                    // Replaces the whole array, including the replaced_value fields that
                    // onPostExecute had blanked; if the string does not parse, the old array and
                    // flags stay as they were.
                    textsJson = new JSONArray(textsJsonStr);
                    needsRender = true;
                    exported = false;
                } catch (JSONException e) {
                    Log.e("textJson>>>", Log.getStackTraceString(e));
                }
            }
        }

    }
}
