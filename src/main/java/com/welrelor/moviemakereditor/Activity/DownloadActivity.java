/*
 * Renders a slideshow video from the image paths in the launching intent, shows a Google native ad
 * while it works, and then saves or post-processes the result. onCreate reads the extras, sets up
 * an FfmpegProcessor with fixed output paths and a duration, starts a VideoRenderRunnable thread
 * and takes a wake lock. The static handlers start a SaveVideoTask when they get message 1 or 3.
 * That task copies the result to the gallery and removes intermediate files in the background. On
 * the UI thread it then either scans the saved file for preview, or starts the AddExternalAudio
 * service with a progress dialog, a broadcast receiver and an ExportRunnable thread. Cancelling
 * goes through requestCancel and cancelRendering, and onDestroy releases the wake lock and the
 * receiver.
 */
package com.welrelor.moviemakereditor.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.audio.ffmpeg.AddAudioVideoPrefs;
import app.export.ExportHost;
import app.export.FfmpegProcessor;
import app.export.MediaFileUtils;
import app.export.NoOpStep;
import app.export.VideoExporter;
import app.video.export.DownloadAdListener;
import app.export.download.ExportRunnable;
import app.export.download.FfmpegReceiver;
import app.video.export.KillServicesClickListener;
import app.video.export.NoOpScanListener;
import app.video.export.PreviewLaunchListener;
import app.video.export.ScannedFileDeleter;
import app.video.export.ScannedMergedFileDeleter;
import app.video.export.ScannedRenderedFileDeleter;
import app.video.export.VideoRenderRunnable;
import app.export.ffmpeg.FfmpegRunner;
import app.audio.error.AudioFormatException;
import app.media.SongPaths;

import com.elvania.ffmpeg.AddExternalAudio;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welrelor.moviemakereditor.FirstActivity;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The helper objects built here (ad listener, runnables, scan listeners, click listener, receiver)
 * are given this activity, and its fields are public.
 */
public class DownloadActivity extends AppCompatActivity implements ExportHost {
    public FrameLayout adLoadingLayout;
    /**
     * Set only by cancelRendering, just before the ffmpeg runner is cancelled.
     */
    public boolean cancelled;
    public AlertDialog cancelDialog;
    public FrameLayout adPlaceholder;
    public RelativeLayout doneLayout, progressLayout;
    public String audioPath, videoPath;
    public String outputPath;
    /**
     * Set by either handler before saving starts. It decides whether back and cancel show a
     * confirmation dialog or simply finish.
     */
    public boolean renderFinished;
    /**
     * Reset before each single-audio export. parseProgressFile sets it once the last line of the
     * progress file contains progress=end.
     */
    public boolean renderEnded;
    public TextView cancelText, doneText, progressText;
    public int currentpostion = 0;
    public FfmpegReceiver ffmpegReceiver;
    public Handler progressHandler;
    /**
     * The default of 2 for durationFrames never takes effect, because onCreate overwrites it from
     * the intent with a fallback of 0.
     */
    public int maxTime, durationFrames = 2, effectId;
    public ArrayList<String> imgList = new ArrayList<>();
    /**
     * Guards finish() so the done button and requestCancel call it at most once.
     */
    public boolean finishRequested;
    /**
     * Created in onCreate with the no-argument Handler constructor, so they run on the UI thread's
     * looper. Being static, each new instance of the activity replaces them.
     */
    public static Handler renderDoneHandler;
    public static Handler musicFailedHandler;
    public NativeAdLayout nativeAdContainer;
    public Space space;
    public VideoExporter ffmpegTask;
    public int frameIndex;
    public Thread renderThread;
    public Dialog dialog;
    public TextView textprogres;
    public ProgressBar ffmpegprogress;
    public FfmpegProcessor renderTask;
    public boolean paused;
    public PowerManager.WakeLock wakeLock;
    public AddAudioVideoPrefs audioVideoPrefs;
    public int totalTime;
    /**
     * Holds the last out_time_ms value as text. It starts at "0" and is reset to "0" before each
     * single-audio export.
     */
    public String progressTime = "0";
    public String fileExtension;
    public UnifiedNativeAd nativeAd;
    /**
     * Although the SaveVideoTask constructor writes it, this is activity state that the task's
     * background and UI-thread steps read later.
     */
    public boolean singleAudioMode = false;
    public Handler dialogHandler;
    public IntentFilter myFilter;
    public int videoduration;
    public int currentProgressTime;
    public int previousduration;
    public int pendingCount, totalCount, tempCount;

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes the screen directly. While rendering it asks
        // for confirmation; after rendering it only marks the screen paused.
        if (!renderFinished) {
            requestCancel();
        }
        paused = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        progressText = findViewById(R.id.txt_progress);
        doneText = findViewById(R.id.txt_done);
        cancelText = findViewById(R.id.txt_cancel);
        doneLayout = findViewById(R.id.layout_done_render);
        progressLayout = findViewById(R.id.layout_progress);
        // This static folder, Downloads/<saved_folder>, is the base for every output and temp path
        // used below.
        FirstActivity.dirPath = Environment.getExternalStorageDirectory().toString() + File.separator
                + Environment.DIRECTORY_DOWNLOADS + File.separator + getResources().getString(R.string.saved_folder);
        adLoadingLayout = findViewById(R.id.lytTempBig);
        space = findViewById(R.id.space);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        Log.e("kkk...", ".......................space....................." + space);
        // The spacer takes a fifth of the screen height, so a 1920-pixel screen gives 384.
        ViewGroup.LayoutParams spaceParams = space.getLayoutParams();
        spaceParams.height = SplashActivity.screenHeight / 5;
        spaceParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(spaceParams);
        // An ad is requested only when a network is available; otherwise the loading frame is
        // hidden at once.
        if (MediaFileUtils.isNetworkAvailable(this)) {
            adLoadingLayout.setVisibility(View.VISIBLE);
            AdLoader.Builder builder = new AdLoader.Builder(this, SplashActivity.nativeAdId);
            builder.forUnifiedNativeAd(
                    unifiedNativeAd -> {
                        // Each newly loaded ad destroys the previous one. Only the first load
                        // swaps the loading frame for the placeholder.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        if (adPlaceholder.getVisibility() == View.GONE) {
                            adPlaceholder.setVisibility(View.VISIBLE);
                            adLoadingLayout.setVisibility(View.GONE);
                        }
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ads_native_google, null);
                        populateAdView(unifiedNativeAd, adView);
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(adView);
                    });
            AdListener adListener = new DownloadAdListener(this);
            AdLoader adLoader = builder.withAdListener(adListener).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            adLoadingLayout.setVisibility(View.GONE);
        }

        renderTask = new FfmpegProcessor(this);
        audioVideoPrefs = AddAudioVideoPrefs.getInstance(this);
        progressText.setText("Loading...");
        Intent intent = getIntent();
        imgList = intent.getStringArrayListExtra("EXTRA_LIST_IMAGE_PATH");
        audioPath = intent.getStringExtra("EXTRA_AUDIO_PATH");
        maxTime = intent.getIntExtra("EXTRA_MAX_TIME", 0);
        durationFrames = intent.getIntExtra("EXTRA_DURATION_FRAMES", 0);
        effectId = intent.getIntExtra("EXTRA_EFFECT_ID", 0);
        // This local shadows the totalCount field. videoDuration is images × durationFrames ×
        // 1000, so 10 images at 3 give 30000, and that number goes into durationSeconds.
        int totalCount = imgList.size();
        int videoDuration = totalCount * durationFrames * 1000;
        // Both file names are fixed, so every run writes to the same two paths in dirPath.
        renderTask.mergedPath = FirstActivity.dirPath + "/" + "video_maker_music" + ".mp4";
        renderTask.outputFilePath = FirstActivity.dirPath + "/" + "video_water_mark" + ".mp4";
        renderTask.durationSeconds = videoDuration;
        renderTask.ffmpegRunner = FfmpegRunner.create(FfmpegProcessor.appContext);
        // An AudioFormatException is ignored, and rendering then starts without the no-op
        // processing step.
        try {
            renderTask.ffmpegRunner.setProcessingStep(new NoOpStep(renderTask));
        } catch (AudioFormatException unused) {
        }
        // Rendering runs on its own thread, which keeps the UI thread free for the ad, the buttons
        // and the handlers below.
        renderThread = new Thread(new VideoRenderRunnable(this, totalCount));
        renderThread.start();
        // The lock has no timeout; it keeps the screen on, dimmed, until onDestroy releases it.
        PowerManager.WakeLock wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).
                newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        this.wakeLock = wakeLock;
        wakeLock.acquire();
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCancel();
            }
        });
        doneText.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!DownloadActivity.this.finishRequested) {
                            DownloadActivity.this.finishRequested = true;
                            DownloadActivity.this.finish();
                        }
                    }
                });
        renderDoneHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Only message 1 is handled. It takes the finished video path from MediaFileUtils,
                // starts a normal save, and then rewrites what to 2.
                if (message.what == 1) {
                    videoPath = MediaFileUtils.outputVideoPath;
                    renderFinished = true;
                    new SaveVideoTask(false).execute();
                    message.what = 2;
                }
            }
        };
        musicFailedHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Message 3 takes the path from failedMusicPath and starts the save in
                // single-audio mode, where the video is passed on for audio to be added instead of
                // being copied.
                if (message.what == 3) {
                    videoPath = MediaFileUtils.failedMusicPath;
                    renderFinished = true;
                    new SaveVideoTask(true).execute();
                    message.what = 4;
                }
            }
        };
    }

    /**
     * Uses a raw AsyncTask. The constructor sets the activity's singleAudioMode rather than a
     * field of the task itself.
     */
    public class SaveVideoTask extends AsyncTask {
        public final DownloadActivity activity = DownloadActivity.this;
        public SaveVideoTask(boolean singleAudio) {

            singleAudioMode = singleAudio;
        }

        @Override
        public Object doInBackground(Object[] voids) {
            // With no videoPath nothing is copied or deleted, but onPostExecute still runs.
            if (videoPath != null) {
                final File videoFileToDelete = new File(videoPath);
                if (!singleAudioMode) {
                    // If the copy throws, outputPath keeps its previous value, which is null on a
                    // first run. In that case the rendered file is left in place.
                    try {
                        outputPath = MediaFileUtils.copyVideoToGallery(videoPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (outputPath != null && videoFileToDelete.exists()) {
                        videoFileToDelete.delete();
                        // The source file is deleted first, and then its path is scanned so the
                        // media store can update its entry for it.
                        MediaScannerConnection.scanFile(DownloadActivity.this, new String[]{videoFileToDelete.getAbsolutePath()}, null, new ScannedFileDeleter(this));
                    }
                }
                // The merged intermediate file is deleted in both modes, but only when its path is
                // set and the file exists.
                if (MediaFileUtils.outputMergedPath != null) {
                    File file = new File(MediaFileUtils.outputMergedPath);
                    if (file.exists()) {
                        file.delete();
                        MediaScannerConnection.scanFile(DownloadActivity.this, new String[]{file.getAbsolutePath()}, null, new ScannedMergedFileDeleter(this));
                    }
                }
                // The music output is only scanned here; this step does not delete it.
                if (MediaFileUtils.outputMusicPath != null) {
                    File file = new File(MediaFileUtils.outputMusicPath);
                    if (file.exists()) {
                        MediaScannerConnection.scanFile(DownloadActivity.this, new String[]{file.getAbsolutePath()}, null, new ScannedRenderedFileDeleter(this));
                    }
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Object r) {
            super.onPostExecute(r);
            Log.e("kkk...", "......Downloaded_path.....11....." + FirstActivity.dirPath);
            // This is the same temp path later passed to the audio service as audioUri.
            SongPaths.tempAudioPath = FirstActivity.dirPath + "/temp_audio/temp.mp3";
            if (!singleAudioMode && outputPath == null) {
                // the copy failed: the rendered video is kept and nothing is said to be saved
                Toast.makeText(DownloadActivity.this, R.string.error_creat, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // In single-audio mode this toast appears before the audio export has even started.
            Toast.makeText(DownloadActivity.this, "Video Saved Successfully", Toast.LENGTH_SHORT).show();

            if (!singleAudioMode) {
                // The saved gallery file is scanned, and PreviewLaunchListener handles what
                // follows once the scan completes.
                MediaScannerConnection.scanFile(DownloadActivity.this, new String[]{outputPath}, null,
                        new PreviewLaunchListener(this));
            } else {
                // Resets the progress state so a previous export's values are not read by this
                // run.
                dialogHandler=new Handler();
                progressTime= "0";
                renderEnded = false;
                SongPaths.audioOutputUri = "";
                dialog = new Dialog(DownloadActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_progress);
                // The dialog cannot be dismissed by back or outside touches; its cancel button
                // uses KillServicesClickListener.
                dialog.setCancelable(false);
                textprogres = dialog.findViewById(R.id.textprogress);
                ffmpegprogress = dialog.findViewById(R.id.progressBar);
                Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new KillServicesClickListener(DownloadActivity.this));

                try {
                    // The duration comes back in milliseconds as text. If any step fails,
                    // videoduration keeps its earlier value, which is 0 on a first run.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    String time = retriever.
                            extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    videoduration = Integer.parseInt(time);

                } catch (Exception e) {
                }
                String videoFilePathProcessing = videoPath.trim();
                // Takes the text after the last dot, so "/a/b.mp4" gives "mp4". A path without a
                // dot gives lastIndexOf −1 and returns the whole path.
                fileExtension = videoFilePathProcessing.substring(videoFilePathProcessing.lastIndexOf(".") + 1, videoFilePathProcessing.length());
                ffmpegReceiver = new FfmpegReceiver(DownloadActivity.this);
                myFilter = new IntentFilter("com.welrelor.com.welrelor.ffmpeg.FFMPEGBroadcast");
                // Registered only in this branch; onDestroy unregisters it when it is non-null.
                DownloadActivity.this.registerReceiver(ffmpegReceiver, myFilter);
                audioVideoPrefs.setSuccessFlag(200);
                // Empties the progress file so lines left from an earlier run are not parsed as
                // this run's progress.
                clearTempFile();
                Intent singleAudioIntent = new Intent(DownloadActivity.this, AddExternalAudio.class);
                Log.e("kkkkkkkkkkkkk", "videopath:::::::::::" + videoPath);
                Log.e("kkkkkkkkkkkkk", "videopath:::::::extension::::" + fileExtension);
                singleAudioIntent.putExtra("videoUri", videoPath);
                Log.e("kkk...", "......Downloaded_path.....22....." + FirstActivity.dirPath);
                singleAudioIntent.putExtra("audioUri", FirstActivity.dirPath + "/temp_audio/temp.mp3");
                singleAudioIntent.putExtra("extension", fileExtension);
                singleAudioIntent.putExtra("openActivityFlag", "singleAudio");
                Log.e("kkk...", "......Downloaded_path.....66....." + FirstActivity.dirPath);
                String path = FirstActivity.dirPath;
                File outputDir = new File("" + path);
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                // The output is named by the current time in milliseconds, "<millis>.mp4", and the
                // assignment inside putExtra also stores it in SongPaths.audioOutputUri.
                path = outputDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4";
                Log.e("kkk...", "...........var4........." + path);
                singleAudioIntent.putExtra("ouputPath", SongPaths.audioOutputUri = path);
                Log.e("kkkkkkkkkkkkk", "Constant.audioOutputUri :::::::::::" + SongPaths.audioOutputUri);
                singleAudioIntent.putExtra("flag", "single");
                // From Android O on, services started this way must use startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(singleAudioIntent);
                } else
                    startService(singleAudioIntent);
                // The handler is created on the UI thread before the export thread starts.
                progressHandler= new Handler();
                Log.e("progressActivity", "progressshowActivity mhandler is not null");
                Thread exportThread = new Thread(new ExportRunnable(DownloadActivity.this));
                exportThread.start();


            }

        }
    }


    @Override
    public void onDestroy() {
        // Released without checking, which pairs with the single acquire made in onCreate.
        wakeLock.release();
        paused = true;
        // completionNotified is true while the screen is destroyed and false after onResume. It is
        // only set when ffmpegTask is non-null.
        if (ffmpegTask != null) {
            ffmpegTask.completionNotified = true;
        }
        // Any exception from unregistering is swallowed, so destruction always reaches
        // super.onDestroy.
        try {
            if (ffmpegReceiver != null) {
                unregisterReceiver(ffmpegReceiver);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        paused = false;
        if (ffmpegTask != null) {
            ffmpegTask.completionNotified = false;
        }
    }

    public String getProgressTime() {
        return progressTime;
    }

    /**
     * While rendering, shows a cancelable Yes/No dialog where Yes cancels the render. After
     * rendering, it finishes the activity once, guarded by finishRequested.
     */
    public void requestCancel() {
        if (!renderFinished) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
            builder.setMessage("Cancel Rendering?");
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialogInterface, int i) {
                    cancelRendering();
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cancelDialog.dismiss();
                }
            });

            cancelDialog = builder.create();
            cancelDialog.show();
        } else if (!this.finishRequested) {
            this.finishRequested = true;
            finish();
        }
    }


    /**
     * Stops ffmpeg before finishing; the wake lock and receiver are released later in onDestroy.
     */
    public void cancelRendering() {
        cancelled = true;
        renderTask.ffmpegRunner.cancel();
        finish();
    }
    /**
     * Opening a PrintWriter truncates the progress file to zero length, or creates it. Any error
     * is ignored.
     */
    public void clearTempFile() {
        try {
            File clearFile = new File(AddExternalAudio.getProgressFilePath());
            PrintWriter clearOut = new PrintWriter(clearFile);
            clearOut.print("");
            clearOut.close();
        } catch (Exception e) {
        }
    }

    /**
     * Binds the ad's views and sets the media view to a fifth of the screen height. A missing icon
     * is GONE and frees its space. A missing body or call-to-action is INVISIBLE and keeps the
     * layout fixed.
     */
    public final void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView media = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = media.getLayoutParams();
        params.height = SplashActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        media.setLayoutParams(params);
        adView.setMediaView(media);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        if (unifiedNativeAd.getIcon() == null) {

            adView.getIconView().setVisibility(View.GONE);
        } else {

            adView.getIconView().setVisibility(View.VISIBLE);
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        }

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {


            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {

            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(unifiedNativeAd);

    }

    /**
     * Reads every line and keeps the split of the last one containing out_time_ms, so
     * "out_time_ms=1500000" yields "1500000".
     */
    public void parseProgressFile(String filePath) {

        String data = "";
        String[] values = {""};
        try {
            final File initialFile = new File(filePath);
            final Scanner sc = new Scanner(initialFile);
            while (sc.hasNextLine()) {
                data = sc.nextLine();
                if (data.contains("out_time_ms")) {
                    values = data.split("=");
                }
            }
            // With no such line, values is still {""}, so values[1] throws and is caught.
            // progressTime then keeps its old value and the file is not cleared.
            progressTime = values[1];
            getProgressTime();
            // Clearing after each read means the next call sees only lines written since this one.
            clearTempFile();
            // After the loop, data holds the last line of the file, so progress=end counts only
            // when it is the final line.
            if (data.contains("progress=end")) {
                renderEnded = true;
            }
            sc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the media scanner to index one path; the NoOpScanListener receives the scan result, and
     * any exception is only printed.
     */
    public void scanMediaFile(String path) {
        try {
            NoOpScanListener myListener = new NoOpScanListener(this);
            MediaScannerConnection.scanFile(this,
                    new String[]{path}, null, myListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
