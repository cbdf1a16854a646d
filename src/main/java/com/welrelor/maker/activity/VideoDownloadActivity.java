/*
 * Plays a template's video and lets the user save it, share it, or start a new video from the
 * template. With a serialized VideoData under "value", a background task looks for a rendered
 * output.mp4 in the template folder and plays it, else the remote URL; without it, the saved path
 * from the intent plays directly. Save and share both run through downloadVideo, which reuses a
 * file already in the Downloads subfolder or downloads it via the shared DownloadManager behind a
 * progress dialog carrying a native ad. Request codes 290, 291 and 292 route permission answers
 * back to create, save and share.
 */
package com.welrelor.maker.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.async.DownloadManager;
import app.async.OkHttpDownloader;
import app.async.Priority;
import app.async.ProgressCallback;
import app.async.TaskHandle;
import app.cache.db.DownloadClient;
import app.cache.db.DownloadProgress;
import app.export.MediaFileUtils;
import app.home.DownloadAdFailedListener;
import app.home.DownloadDialogCancelListener;
import app.home.DownloadDialogDismissListener;
import app.home.DownloadNativeAdFailedListener;
import app.home.DownloadNativeAdListener;
import app.home.DownloadProgressCallback;
import app.home.DownloadRetryClickListener;
import app.home.ShowDownloadDialogRunnable;
import app.home.StoragePermissionClickListener;
import app.home.VideoPlayerActivity;
import app.util.AppUtils;

import app.util.AppHelper;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class VideoDownloadActivity extends VideoPlayerActivity {

    /**
     * Pending callbacks on this handler and uiHandler are dropped in onDestroy so none run after
     * the activity is gone.
     */
    public Handler progressHandler=new Handler();

    /**
     * Shown instead of starting any download when MediaFileUtils reports no network; its submit
     * button is wired to DownloadDialogCancelListener.
     */
    public Dialog noInternetDialog;
    public NativeAdLayout facebookBannerAd;
    public TextView facebookBannerText;
    public FrameLayout googleBannerFrame;
    /**
     * Name of the template's folder under the themes folder; it is also the base name of the
     * downloaded template zip.
     */
    public String assetName="";
    public FrameLayout bigAdFrame;
    public Space adSpace;
    public NativeAdLayout nativeAdContainer;
    public FrameLayout adPlaceholder;
    /**
     * Keeps the currently shown dialog ad so it can be destroyed when a newer one arrives.
     */
    public UnifiedNativeAd nativeAd;
    public ImageView backButton;
    public Button fullPlayerButton;
    public LinearLayout createButton;
    public LinearLayout shareButton;
    public LinearLayout saveButton;
    /**
     * Id returned by DownloadManager.add for the latest queued download; reset to 0 when a video
     * download succeeds.
     */
    public int downloadId;
    public Dialog downloadDialog;
    /**
     * Built only when VideoData is present, with a pool of three threads; every save, share and
     * template download is queued on it.
     */
    public DownloadManager downloader;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Mirrors the last percentage written to progressBar by the video download callback.
     */
    public int lastProgress;

    public Handler uiHandler=new Handler();
    /**
     * Set by LocateOutputTask to the template folder that is searched for a rendered output.
     */
    public File assetDir;
    /**
     * Stays null unless LocateOutputTask finds output.mp4; null makes playback fall back to
     * videoUrl.
     */
    public String outputPath;
    /**
     * Starts as the saved file path from the intent and is replaced by VideoData's URL when
     * VideoData is present, so it is also the source URL for startDownload.
     */
    public String videoUrl="";
    @Override
    public void onBackPressed() {
        // Playback is paused, stopped and released before leaving, with any player exception only
        // printed so the back action still completes.
        playTapSound();
        hideControls();
        try {
            this.player.setPlayWhenReady(false);
            if (player!=null) {
                this.player.stop(false);
                this.player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancel every queued download
        if (downloader!=null){
            // Cancels downloads still in the queue so none keep writing files after the activity
            // finishes.
            downloader.cancelAll();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try{
            // Keeps the screen awake during playback and downloads; a failure here is printed and
            // setup continues.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.activity_download_play);
        this.loadingBar = (ProgressBar) findViewById(R.id.pb_loader);
        this.playerView = (PlayerView) findViewById(R.id.pv_video_player);
        this.controlsLayout = (RelativeLayout) findViewById(R.id.rl_video_preview);
        createButton= (LinearLayout) findViewById(R.id.lin_create_button);
        shareButton= (LinearLayout) findViewById(R.id.lin_share_button);
        saveButton= (LinearLayout) findViewById(R.id.lin_save_button);
        this.overlayLayout = (LinearLayout) findViewById(R.id.lin_create);
        backButton= (ImageView) findViewById(R.id.ib_icon_back);
        fullPlayerButton= (Button) findViewById(R.id.bt_full_player);
        coverImage= (ImageView) findViewById(R.id.thumbnail_video_player);

        // Expects the launching intent to carry extras; a missing "value" entry selects the
        // saved-file mode handled below.
        videoData= (VideoData) getIntent().getExtras().getSerializable("value");
        videoUrl= getIntent().getStringExtra(MediaFileUtils.savedFilePathKey);

        if (videoData != null) {
            Glide.with(this).load(videoData.getMediaTable()).into(this.coverImage);
        }

        // Built for every launch because save, share and create all fall back to it when offline.
        noInternetDialog = new Dialog(this, R.style.AppTheme);
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View noInternetLayout = getLayoutInflater().inflate(R.layout.dialog_no_internet, null);
        noInternetDialog.setContentView(noInternetLayout);
        RelativeLayout submitButton = (RelativeLayout) noInternetLayout.findViewById(R.id.tvDialogSubmit);

        submitButton.setOnClickListener(new DownloadDialogCancelListener(this));


        // Without VideoData there is no template to search or download, so the create, share and
        // save overlay is hidden and the given path plays directly.
        if (videoData==null) {
            overlayLayout.setVisibility(View.GONE);
            preparePlayer(videoUrl);
        }
        else{
            videoUrl=videoData.getUrl();
            assetName = videoData.getAsset_name();
            // Playback starts only from onPostExecute once the background search for a local
            // render has finished.
            new LocateOutputTask().execute();

        }

        if (videoData!=null) {
            // The downloader, dialog and ad below exist only in template mode; the save, share and
            // create paths dereference them.
            DownloadManager.Builder builder = new DownloadManager.Builder();
            builder.context(this);
            builder.downloader(new OkHttpDownloader(new OkHttpClient()));
            builder.threadPoolSize(3);
            downloader = builder.build();

            downloadDialog = new Dialog(this, R.style.AppTheme);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            View downloadLayout = getLayoutInflater().inflate(R.layout.dialog_download, null);
            downloadDialog.setContentView(downloadLayout);
            // The dialog cannot be dismissed by back or outside touches; it closes from the
            // download callback or its own cancel button.
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setOnDismissListener(new DownloadDialogDismissListener(this));

            progressBar = (ProgressBar) downloadLayout.findViewById(R.id.rh_progress_bar);
            progressText = (TextView) downloadLayout.findViewById(R.id.download_progress);
            ((RelativeLayout) downloadLayout.findViewById(R.id.tvDialogCancel)).setOnClickListener(new DownloadRetryClickListener(this));

            bigAdFrame = (FrameLayout) downloadLayout.findViewById(R.id.lytTempBig);
            adSpace = (Space) downloadLayout.findViewById(R.id.space);
            nativeAdContainer = (NativeAdLayout) downloadLayout.findViewById(R.id.native_ad_container);
            adPlaceholder = (FrameLayout) downloadLayout.findViewById(R.id.fl_adplaceholder);

            // The ad spacer takes a fifth of the screen height, for example 1920 px gives 384 px,
            // across the full width.
            ViewGroup.LayoutParams params =  adSpace.getLayoutParams();
            // Changes the height and width to the specified *pixels*
            params.height = SplashActivity.screenHeight/5;
            params.width=ViewGroup.LayoutParams.MATCH_PARENT;
            adSpace.setLayoutParams(params);

            // The large ad frame is shown only when a network is available, and an ad request is
            // made only then.
            if (MediaFileUtils.isNetworkAvailable(this)) {
                bigAdFrame.setVisibility(View.VISIBLE);
                AdLoader.Builder builder2 = new AdLoader.Builder(this, SplashActivity.nativeAdId);
                builder2.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // A previously loaded ad is destroyed before being replaced so only one
                        // stays referenced.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = ad;
                        // Reveals the placeholder and frame when an ad arrives, in case they were
                        // hidden earlier.
                        if (adPlaceholder.getVisibility() == View.GONE) {
                            adPlaceholder.setVisibility(View.VISIBLE);
                            bigAdFrame.setVisibility(View.VISIBLE);
                        }

                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ads_native_google, null);
                        populateAdView(ad, adView);
                        // Old ad views are removed first so the placeholder holds exactly one ad
                        // view.
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(adView);

                    }
                });
                AdLoader build = builder2.withAdListener(new DownloadAdFailedListener(this)).build();
                AppUtils.loadAd(build);
            }
            else {
                bigAdFrame.setVisibility(View.GONE);
            }
        }

        this.createButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playTapSound();
                // Missing read or write storage permission triggers a request with code 290, and
                // creation resumes in onRequestPermissionsResult once both are granted.
                if (ContextCompat.checkSelfPermission(VideoDownloadActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(VideoDownloadActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VideoDownloadActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 290);
                    return;
                }
                VideoDownloadActivity.this.createVideo();
            }
        });

        this.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playTapSound();
                // Share and save share one path; the flag picks sharing the file or showing its
                // location once it exists.
                downloadVideo(true);
            }
        });

        this.saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playTapSound();
                downloadVideo(false);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playTapSound();
                onBackPressed();
            }
        });

        fullPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playTapSound();
                toggleControls();
            }
        });

        this.facebookBannerAd = (NativeAdLayout) findViewById(R.id.native_banner_ad_layout_facebook);
        this.facebookBannerText = (TextView) findViewById(R.id.text_view_facebook_native_banner);
        this.googleBannerFrame = (FrameLayout) findViewById(R.id.frame_layout_google);

        // Offline, all banner views are hidden; online, only the text view shows until the native
        // banner listener handles the loaded ad.
        if (!MediaFileUtils.isNetworkAvailable(this)) {
            googleBannerFrame.setVisibility(View.GONE);
            this.facebookBannerAd.setVisibility(View.GONE);
            this.facebookBannerText.setVisibility(View.GONE);
        }
        else {
            googleBannerFrame.setVisibility(View.GONE);
            facebookBannerAd.setVisibility(View.GONE);
            facebookBannerText.setVisibility(View.VISIBLE);

            AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeBannerAdId);
            builder.forUnifiedNativeAd(new DownloadNativeAdListener(this));
            AppUtils.loadAd(builder.withAdListener(new DownloadNativeAdFailedListener(this)).build());
        }


    }

    /**
     * Searches the template folder off the main thread for a rendered output.mp4, then starts
     * playback on the main thread with whichever source it settled on.
     */
    public class LocateOutputTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Look for a locally rendered "output.mp4" in the asset folder

            if (videoData!=null) {
                String assetsPath = AppHelper.getThemesFolder(VideoDownloadActivity.this);
                // The themes folder path is concatenated directly with assetName, so the folder
                // path must already end with a separator.
                assetDir = new File(assetsPath + VideoDownloadActivity.this.assetName);

                if (assetDir.exists()) {
                    // The first file named exactly output.mp4 wins; other files in the folder are
                    // ignored.
                    for (File file : Objects.requireNonNull(assetDir.listFiles())) {
                        if (file.getName().equals("output.mp4")) {
                            outputPath = file.getAbsolutePath();
                            break;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // outputPath is only written in doInBackground, so null here means no local render
            // exists.
            if (outputPath != null) {
                // Local file found, play it
                preparePlayer(outputPath);
            } else {
                // Otherwise play the remote video
                preparePlayer(videoUrl);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears everything queued on both handlers, using null to match every token.
        this.uiHandler.removeCallbacksAndMessages(null);
        this.progressHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Controls are hidden whenever the activity leaves the foreground.
        hideControls();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean writeGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean readGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (writeGranted && readGranted) {
            // Codes map back to the action that asked: 290 create, 291 save, 292 share.
            switch (requestCode) {
                case 290:
                    createVideo();
                    return;
                case 291:
                    downloadVideo(false);
                    return;
                case 292:
                    downloadVideo(true);
                    return;
                default:
                    return;
            }
        } else {
            // When the first requested permission is still denied and the system will not show a
            // rationale, the user is pointed to settings through a dialog instead of being asked
            // again.
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(getString(R.string.access_denied_gallery) + "\n" + getString(R.string.how_set_permission_storage)).setPositiveButton(R.string.SETTINGS, new StoragePermissionClickListener(this)).setNegativeButton(R.string.menu_cancel, null).create().show();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Makes sure the video exists in the Downloads subfolder, downloading it if needed, then
     * shares it or reports its path. Without permissions it requests them with code 292 for share
     * or 291 for save and stops.
     */
    public void downloadVideo(boolean isShare) {
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, isShare ? 292 : 291);
                return;

        }

        // Files land in a subfolder of the public Downloads directory named by the saved_folder
        // string.
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString(), getString(R.string.saved_folder));

        if (!directory.exists()) {
            directory.mkdirs();
        }

        String url = videoData.getUrl();

        String savedFileName = url.substring(url.lastIndexOf("/") + 1);

        // Create the full path by combining the directory and the file name
        File savedFile = new File(directory, savedFileName);

        // An existing file is reused without a network check; otherwise a download starts, or the
        // no-internet dialog shows when offline. Either way this call then returns and the
        // download callback finishes the job.
        if (!savedFile.exists()) {
            if (MediaFileUtils.isNetworkAvailable(this)){
                    startDownload(isShare,savedFile.getAbsolutePath());

            }else if (noInternetDialog != null) {
                noInternetDialog.show();
            }
            return;
        }
        if (isShare){
            shareVideo(savedFile);
        }else {
            Toast.makeText(this, AppUtils.newBuilderWith("Successfully Downloaded in\n").append(savedFile.getAbsolutePath()).toString(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Opens the video maker when the template folder already exists, otherwise queues the template
     * zip download with DownloadProgressCallback handling what follows.
     */
    public void createVideo() {
        boolean grantedRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!grantedRead) {
            Toast.makeText(this,getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
            return;
        }

        if (this.player != null) {
            this.player.setPlayWhenReady(false);
        }

        String assetsPath = AppHelper.getThemesFolder(this);
        Log.e(" jk ", ""+" str3-str--"+assetName);


        // An existing folder named after the asset counts as an installed template.
        if (new File(assetsPath + assetName).exists()) {
            // Hands the chosen template to the next screen through selectedVideo before the maker
            // activity starts.
            selectedVideo = videoData;
            Screen screen = Screen.CREATE_VIDEO;
            finish();
            startActivity(new Intent(VideoDownloadActivity.this, VideoMakerActivity.class));
        }
        else {
            // Downloading template
            if (MediaFileUtils.isNetworkAvailable(VideoDownloadActivity.this)) {
                try {
                    // The dialog is shown through a runnable posted to the main thread; a failure
                    // is only logged so the download is still queued.
                    runOnUiThread(new ShowDownloadDialogRunnable(VideoDownloadActivity.this));
                } catch (Exception e) {
                    Log.e("WindowManagerBad0- ", e.toString());
                    e.printStackTrace();
                }

                DownloadClient client = DownloadClient.getInstance(VideoDownloadActivity.this);
                client.prepare(videoData.getZipUrl(), null);

                StringBuilder sb = new StringBuilder();
                String storagePath = AppHelper.getStorageRoot(VideoDownloadActivity.this);
                // The zip folder is the storage root plus the download_directory string; mkdir
                // creates only that last level.
                File file = new File(AppUtils.newBuilderWith(storagePath).append(VideoDownloadActivity.this.getResources().getString(R.string.download_directory)).toString());
                if (!file.exists()) {
                    file.mkdir();
                }
                // For an assetName of "party" the zip path becomes that folder plus "/party.zip".
                String zipPath = sb.append(file.getAbsolutePath() + File.separator).append(assetName + ".zip").toString();

                DownloadManager manager = downloader;
                TaskHandle.Builder request = new TaskHandle.Builder();
                request.url(videoData.getZipUrl());
                // Template downloads are retried up to five times, two seconds apart, with
                // progress reported each second.
                request.retryTime(5);
                request.retryInterval(2, TimeUnit.SECONDS);
                request.progressInterval(1, TimeUnit.SECONDS);
                request.priority(Priority.HIGH);
                request.allowedNetworkTypes(3);
                request.destinationFilePath(zipPath);
                request.downloadCallback(new DownloadProgressCallback(VideoDownloadActivity.this));
                downloadId = manager.add(request.build());

            } else if (noInternetDialog != null) {
                noInternetDialog.show();
            }
        }
    }

    /**
     * Binds the loaded ad's icon, headline, body and call-to-action into the inflated view and
     * registers the view with the ad last, after every asset is filled.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        // The media view gets the same fifth-of-screen height as the dialog spacer.
        ViewGroup.LayoutParams params =  mediaView.getLayoutParams();
        // Changes the height and width to the specified *pixels*
        params.height = SplashActivity.screenHeight/5;
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // A missing icon removes its view from layout entirely, while a missing body or call to
        // action below is only made invisible so its space stays.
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

        adView.setNativeAd(nativeAd);
    }

    /**
     * Pauses playback, shows the download dialog and queues videoUrl for download to filePath; the
     * callback updates the dialog and, on success, shares or announces the file.
     */
    public void startDownload(boolean isShare,String filePath){
        if (this.player!=null) {
            this.player.setPlayWhenReady(false);
        }

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is not shown for a finishing activity, and a window token error
                    // when showing it is only logged.
                    if (!isFinishing()) {
                        try {
                            VideoDownloadActivity.this.downloadDialog.show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.e("WindowManagerBad1 ", e.toString());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        DownloadClient.getInstance(this).prepare(videoUrl, null);
        DownloadManager manager = downloader;
        TaskHandle.Builder request = new TaskHandle.Builder();
        request.url(videoUrl);
        // Video downloads are retried once, unlike the five retries used for templates.
        request.retryTime(1);
        request.retryInterval(2, TimeUnit.SECONDS);
        request.progressInterval(1, TimeUnit.SECONDS);
        request.priority(Priority.HIGH);
        request.allowedNetworkTypes(3);
        request.destinationFilePath(filePath);
        request.downloadCallback(new ProgressCallback() {
            @Override
            public void onFailure(int id, int statusCode, String message) {
                Log.e("Failed Download: ",message);
            }

            @Override
            public void onProgress(int id, long bytesWritten, long totalBytes) {
                // Progress is computed only when some total is known, preferring
                // DownloadProgress.current's total over the callback's value.
                if (DownloadProgress.current.totalBytes != 0 || totalBytes != 0) {
                    long total = DownloadProgress.current.totalBytes;
                    if (total == 0) {
                        total = totalBytes;
                    }
                    // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                    // 51200 / 2048 = 25, shown as "25%".
                    long percent = ((100 * bytesWritten) / total);
                    int progress = (int) percent;
                    Log.i("zzz111", AppUtils.newBuilderWith("DOWNLOAD_PROGRESS-").append(" " + percent).toString());
                    progressBar.setProgress(progress);
                    lastProgress = progress;
                    progressText.setText(progress + "%");
                }
            }

            @Override
            public void onRetry(int id) {
                Log.e("onRetry: ","");
            }

            @Override
            public void onStart(int id, long totalBytes) {
                Log.e("onStart: ","");
            }

            @Override
            public void onSuccess(int id, String path) {
                Log.e("onSuccess: ","");
                downloadId = 0;
                progressBar.setProgress(0);

                File savedFile = new File(path);
                try {
                    // The media scanner broadcast makes the new file visible to gallery apps; a
                    // failure here does not stop the rest.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(savedFile)));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                    // If nothing exists at the reported path, the same download is started again
                    // with the same share flag.
                    if (!savedFile.exists()){
                        startDownload(isShare,path);
                    }
                    else {
                        if (isShare) {
                            shareVideo(savedFile);
                        }else {
                            Toast.makeText(VideoDownloadActivity.this, AppUtils.newBuilderWith("Successfully Downloaded in\n").append(savedFile.getAbsolutePath()).toString(), Toast.LENGTH_SHORT).show();
                        }
                    }



                try {
                    // The dialog is closed after the share or toast, and any error from dismissing
                    // is only printed.
                    downloadDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        downloadId = manager.add(request.build());
    }

    /**
     * Only names containing ".mp4" are shared; any other file does nothing.
     */
    public void shareVideo(File file) {

        // Below API 24 a file URI is shared directly; from 24 on, a FileProvider content URI under
        // the app's provider authority is used with read permission granted to the receiver.
        if (Build.VERSION.SDK_INT < 24){
            if (file.getName().contains(".mp4")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    intent.putExtra(Intent.EXTRA_TEXT, "\n" + getString(R.string.app_name) + ",\nPresent your creativity\n\n" + "Download Now :  https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // A chooser is opened each time, and a missing handler is only printed.
                    startActivity(Intent.createChooser(intent, "Share Video using"));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }else {
            if (file.getName().contains(".mp4")) {
                try {
                    // The provider authority must match the one declared for this app, or
                    // getUriForFile fails.
                    Uri contentUri = FileProvider.getUriForFile(this, "com.welrelor.moviemakereditor.provider", file);

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("video/*");
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n" + getString(R.string.app_name) + ",\nPresent your creativity\n\n" + "Download Now :  https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                    startActivity(Intent.createChooser(sharingIntent, "Share Video using"));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
