/*
 * Lets the user prepare one image for a video template slot: either crop it to the template's
 * aspect ratio in the crop view, or show it whole over a blurred copy of itself. The result is
 * saved as a PNG and its path is returned to the calling activity. onCreate reads the selected
 * template from VideoPlayerActivity.selectedVideo and the image path and index from the intent. It
 * then builds CropData from the template size and the index, fits the preview frame to the screen
 * and opens in crop mode. setCropMode switches between the two modes, and the done button saves
 * whichever one is active through finishWithResult. A Google banner ad is loaded only when a
 * network is available.
 */
package com.welrelor.maker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.export.MediaFileUtils;
import app.home.VideoPlayerActivity;
import app.image.blur.BlurProcessor;
import app.image.blur.CropData;
import app.util.AppUtils;
import core.app.main.touch.ImageTouchListener;
import core.media.storage.file.common.util.ImageFileUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import java.io.File;

public class VideoImageCropActivity extends VideoPlayerActivity {

    public AppCompatTextView fullButton, cropButton;
    public ImageView backButton, doneButton;
    public ImageCropView cropView;
    public ImageView imageView, backgroundImageView;
    public FrameLayout blurLayout;
    public LinearLayout fullLayout;
    public ProgressBar progressBar;

    public int imageWidth, imageHeight;
    /**
     * Starts true, so the screen opens in crop mode; the done button reads it to choose where the
     * saved bitmap comes from.
     */
    public boolean isCropMode = true;
    public String imagePath;
    public Uri imageUri;
    /**
     * Read from the "index" extra (default 0) and used only to build the output file name in
     * cropData.
     */
    public int imageIndex;
    public Bitmap originalBitmap;
    public Bitmap croppedBitmap;

    /**
     * blurLayout's own params, resized in onCreate so the preview frame fits the screen at the
     * template's aspect ratio.
     */
    public LinearLayout.LayoutParams cropLayoutParams;
    public VideoData videoData;
    /**
     * Holds the template height and width and the output file name; the constructor takes height
     * first, then name, then width.
     */
    public CropData cropData;

    /*Facebook*/
    public TextView facebookBannerText;
    public RelativeLayout facebookLayout;
    public LinearLayout facebookContainer;

    /*Google*/
    public RelativeLayout googleLayout;
    public LinearLayout googleContainer;

    @Override
    public void onBackPressed() {

        ActivityHelper.applyBackTransition(this);
        playTapSound();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_crop);
        cropButton = (AppCompatTextView) findViewById(R.id.btnCrop);
        fullButton = (AppCompatTextView) findViewById(R.id.btnFull);

        backButton = (ImageView) findViewById(R.id.imgBack);
        cropView = (ImageCropView) findViewById(R.id.imgCropView);
        doneButton = (ImageView) findViewById(R.id.imgDone);
        progressBar = (ProgressBar) findViewById(R.id.progress_crop);
        imageView = (ImageView) findViewById(R.id.imgView);
        findViewById(R.id.imgView).setOnTouchListener(new ImageTouchListener());

        backgroundImageView = (ImageView) findViewById(R.id.imgViewBg);
        blurLayout = (FrameLayout) findViewById(R.id.layoutBlur);
        fullLayout = (LinearLayout) findViewById(R.id.layoutFull);
        // Read from a static field, so the previous screen must set it before launching this
        // activity; a null value fails when its height is read.
        videoData = VideoPlayerActivity.selectedVideo;
        imageIndex = getIntent().getIntExtra("index", 0);
        // The "mUrl" extra must be present; its string form is reused below as a plain file path.
        imageUri = Uri.parse(getIntent().getStringExtra("mUrl"));

        imageHeight = videoData.getHeight();
        imageWidth = videoData.getWidth();
        // Finds the folder the template zip was extracted to, named after the zip file without its
        // extension (for example "theme.zip" gives "theme") inside the app storage directory. A
        // name with no dot makes substring throw, and that exception is caught here.
        try {
            String zipUrl = videoData.getZipUrl();

            String fileNameFromPath = ImageFileUtils.getFileNameFromUrl(zipUrl);
            Log.i("ll--", "fileNameFromPath--" + fileNameFromPath);

            String extractPath = ImageFileUtils.getStorageDirectory(this);
            String directoryName = fileNameFromPath.substring(0, fileNameFromPath.lastIndexOf("."));

            File file = new File(extractPath + directoryName);
            File[] listFiles = null;

            if (file.exists()) {
                listFiles = file.listFiles();
                int length = listFiles.length;
                for (int i = 0; i < length; i++) {
                    if (listFiles[i].getName().contains("img_")) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The file name is built from the image index, so each template slot saves to its own
        // file.
        cropData = new CropData(imageHeight, AppUtils.appendIntAndString(AppUtils.newBuilderWith("image"), imageIndex, ".png"), imageWidth);

        imagePath = imageUri.toString();
        // decodeFile treats the string as a file path; this bitmap is later the source for the
        // blurred background in full mode.
        originalBitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());

        cropLayoutParams = (LinearLayout.LayoutParams) blurLayout.getLayoutParams();

        // These are the whole display size in pixels, taken from the system resources rather than
        // from this activity's window.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        // Fits the frame to the longer screen side while keeping the template ratio, using integer
        // division. Example: a portrait 1080x1920 screen with a 720x1280 template gives width
        // 720*1920/1280 = 1080 and height 1920. A template dimension of zero would throw
        // ArithmeticException.
        if (screenWidth >= screenHeight) {
            cropLayoutParams.width = screenWidth;
            cropLayoutParams.height = (screenWidth * cropData.height) / cropData.width;
        } else {
            cropLayoutParams.width = (cropData.width * screenHeight) / cropData.height;
            cropLayoutParams.height = screenHeight;
        }

        blurLayout.setLayoutParams(cropLayoutParams);
        setCropMode(isCropMode);


        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playTapSound();

                isCropMode = true;
                setCropMode(isCropMode);
            }
        });

        fullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playTapSound();

                isCropMode = false;
                setCropMode(isCropMode);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTapSound();
                // In crop mode the crop view supplies the cut region; in full mode the whole
                // blurLayout is captured as drawn, blurred background and foreground image
                // together.
                croppedBitmap = isCropMode ? cropView.getCroppedImage() : ImageFileUtils.captureView(blurLayout);
                Log.i("yy--", AppUtils.newBuilderWith("onClick: ").append(cropData.fileName).toString());
                // saveBitmap's returned path becomes the "cropUrl" result, and passing false makes
                // the result RESULT_OK.
                finishWithResult(ImageFileUtils.saveBitmap(VideoImageCropActivity.this, cropData.fileName, croppedBitmap),
                    false);

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTapSound();
                onBackPressed();
            }
        });
        Log.i("yy--", "onClick: 11" + cropData.fileName);

        /*Ads*/
        Display display = getWindowManager().getDefaultDisplay();
        // Window metrics give the banner width in pixels and the density used to turn it into dp.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        try {
            facebookBannerText = (TextView) findViewById(R.id.text_view_facebook_banner);
            facebookLayout = (RelativeLayout) findViewById(R.id.relative_layout_facebook);
            facebookContainer = (LinearLayout) findViewById(R.id.liner_layout_main_facebook);


            googleLayout = (RelativeLayout) findViewById(R.id.relative_layout_google);
            googleContainer = (LinearLayout) findViewById(R.id.liner_layout_main_google);

            // When online, the Facebook text is shown and its layout hidden while the Google
            // banner loads; when offline, every ad view is hidden. A missing view in the layout
            // throws and is caught below.
            if (MediaFileUtils.isNetworkAvailable(this)) {
                facebookBannerText.setVisibility(View.VISIBLE);
                facebookLayout.setVisibility(View.GONE);
                loadAdBanner(this, outMetrics.widthPixels, outMetrics.density);
            } else {
                facebookBannerText.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.GONE);
                googleLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an adaptive anchored banner whose width in dp is the pixel width divided by density,
     * for example 1080 / 2.625 = 411 dp. The AdView is added to googleContainer before loading.
     * The listener shows googleLayout only after a successful load and hides all ad views on
     * failure.
     */
    public final void loadAdBanner(Context context, float width, float density) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(SplashActivity.bannerAdId);
        googleContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        int adWidth = (int) (width / density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                googleLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.GONE);
                facebookBannerText.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                facebookLayout.setVisibility(View.GONE);
                facebookBannerText.setVisibility(View.GONE);
                googleLayout.setVisibility(View.VISIBLE);

            }
        });

        adView.loadAd(adRequest);
    }

    /**
     * Resets both buttons to the plain border background first, then gives the active one white
     * text and the highlighted background before showing its view.
     */
    public void setCropMode(boolean isCropMode) {
        fullButton.setBackgroundResource(R.drawable.rect_black_15dp_corner_2dp_border_background);
        cropButton.setBackgroundResource(R.drawable.rect_black_15dp_corner_2dp_border_background);

        if (isCropMode) {
            cropButton.setTextColor(getResources().getColor(R.color.white));
            fullButton.setTextColor(getResources().getColor(R.color.black));

            cropButton.setBackgroundResource(R.drawable.rect_primary_18dp_corner_5dp_space_background);
            cropView.setVisibility(View.VISIBLE);
            fullLayout.setVisibility(View.GONE);

            // The image is reloaded into the crop view each time crop mode is chosen, and the crop
            // frame is locked to the template ratio.
            cropView.setImageFilePath(imagePath);
            cropView.setAspectRatio(cropData.width, cropData.height);

        } else {
            fullButton.setTextColor(getResources().getColor(R.color.white));
            cropButton.setTextColor(getResources().getColor(R.color.black));

            fullButton.setBackgroundResource(R.drawable.rect_primary_18dp_corner_5dp_space_background);
            cropView.setVisibility(View.GONE);
            fullLayout.setVisibility(View.VISIBLE);



            // Full mode resizes blurLayout to the template's raw pixel size, replacing the
            // screen-fitted params set in onCreate, so the captured bitmap has the template's
            // dimensions.
            LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            blurLayout.setLayoutParams(viewLayoutParams);


            backgroundImageView.setImageURI(imageUri);

            // The blur radius is the processor's maximum capped at 15. The blurred copy of
            // originalBitmap is built on a background task that puts it into the background view.
            BlurProcessor blurProcessor = new BlurProcessor(getApplicationContext());
            ImageView blurTarget = backgroundImageView;
            blurProcessor.source = originalBitmap;
            float radius = blurProcessor.maxRadius;
            if (15 < radius) radius = 15;

            blurProcessor.radius = radius;
            blurProcessor.recycled = true;

            boolean asyncMode = true;
            if (asyncMode) {
                blurProcessor.new BlurTask(blurProcessor, blurTarget).execute();
            } else {
                try {
                    blurTarget.setImageBitmap(blurProcessor.blur());
                } catch (NullPointerException exp) {
                    // no bitmap
                    exp.printStackTrace();
                }
            }

            // The foreground copy of the image, at template size, is the view that received the
            // ImageTouchListener in onCreate.
            imageView.setImageURI(imageUri);

            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            imageView.setLayoutParams(imageParams);
        }
    }

    /**
     * Hides the done button and shows the progress bar so the user cannot tap again while the
     * activity finishes. cancelled=true returns RESULT_CANCELED with no "cropUrl" extra; otherwise
     * the path is returned with RESULT_OK.
     */
    public void finishWithResult(String filePath, boolean cancelled) {
            doneButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        Intent intent = new Intent();
        int code = Activity.RESULT_CANCELED;
        if (!cancelled) {
            intent.putExtra("cropUrl", filePath);
            code = Activity.RESULT_OK;
        }
        setResult(code, intent);
        finish();
    }
}
