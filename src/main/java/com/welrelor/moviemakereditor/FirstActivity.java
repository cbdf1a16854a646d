/*
 * The home screen stores the screen width and density in MediaFileUtils, loads a native ad, and
 * opens the photo picker, theme, video list or settings screen from its buttons. When writing to
 * storage is not granted, it shows a dialog whose buttons are handled by ExitConfirmListener and
 * DismissListener. openAppSettings opens the app's system settings page.
 */
package com.welrelor.moviemakereditor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.export.DismissListener;
import app.export.ExitConfirmListener;
import app.export.FirstAdListener;
import app.export.MediaFileUtils;
import app.util.AppUtils;

import com.google.android.gms.ads.AdLoader;
import com.welrelor.maker.activity.VideoHomeActivity;

public class FirstActivity extends AppCompatActivity {
    /**
     * This is computed when the class loads, so MyApplication.appContext must already be set; the
     * folder name comes from the saved_folder string.
     */
    public static String savedPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/"
            + MyApplication.appContext.getString(R.string.saved_folder);
    /**
     * Starts equal to savedPath.
     */
    public static String dirPath = savedPath;
    public FrameLayout tempBigLayout;
    public FrameLayout adPlaceholder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Both values are stored statically before any button can open another screen.
        MediaFileUtils.selectedIndex = displayMetrics.widthPixels;
        MediaFileUtils.scale = displayMetrics.density;

        tempBigLayout = findViewById(R.id.lytTempBig);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        AppUtils.loadAd(new AdLoader.Builder(this, SplashActivity.nativeAdId).withAdListener(new FirstAdListener(this)).build());

        findViewById(R.id.btn_create).setOnClickListener(v -> {
            MyApplication app = MyApplication.getInstance();
            // A new slideshow starts from an empty selection and an item count of 1, and only then
            // are the images loaded.
            app.selectedImages.clear();
            MediaFileUtils.itemCount = 1;
            app.loadImages();
            startActivity(new Intent(this, ImageFolderActivity.class));
        });
        findViewById(R.id.btn_theme).setOnClickListener(v -> startActivity(new Intent(this, VideoHomeActivity.class)));
        findViewById(R.id.btn_my_videos).setOnClickListener(v -> startActivity(new Intent(this, MyVideoActivity.class)));
        findViewById(R.id.btn_settings).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));

        // This only checks the permission; the dialog sends the user to settings rather than
        // requesting the permission here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Need Permissions");
            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
            builder.setPositiveButton("GOTO SETTINGS", new ExitConfirmListener(this));
            builder.setNegativeButton("Cancel", new DismissListener(this));
            builder.show();
        }
    }

    public static void openAppSettings(FirstActivity firstActivity) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", firstActivity.getPackageName(), null);
        i.setData(uri);
        // The result returns to onActivityResult with request code 101.
        firstActivity.startActivityForResult(i, 101);
    }
}
