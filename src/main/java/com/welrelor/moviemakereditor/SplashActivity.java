/*
 * Runs the launch screen. It records the screen height and holds storage permission behind a
 * privacy checkbox. It also fetches Firebase Remote Config to overwrite the static ad unit ids and
 * server base URLs. After a successful fetch, and only with an active network, it builds a
 * Retrofit client on the music base URL and queues a song request whose callback receives this
 * activity. Once both storage permissions are granted, a task that receives this activity is
 * posted to run five seconds later. The public static fields are process-wide state whose values
 * depend on whether the fetch has completed.
 */
package com.welrelor.moviemakereditor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.export.AudioStatusApi;
import app.export.DismissDialogClickListener;
import app.export.ProceedClickListener;
import app.export.SplashResponseCallback;
import app.export.StartFirstActivityTask;
import app.audio.select.SongItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.util.AppHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static, so the lists outlive this activity instance. groupByCategory replaces all three
     * lists with new objects rather than clearing them, so a reference taken earlier keeps the old
     * contents.
     */
    public static ArrayList<SongItem> allData = new ArrayList<>();
    public LinearLayout continueLayout;
    public RelativeLayout continueButton;
    public CheckBox privacyCheckBox;
    /**
     * Null until groupByCategory first runs.
     */
    public static ArrayList<String> categoryNames;
    public static ArrayList<SongItem> categoryItems;

    public FirebaseRemoteConfig remoteConfig;

    public static boolean isReady;

    /**
     * Unlike the other ids, this one has no default and stays null until a fetch succeeds.
     */
    public static String rewardedAdId;
    /**
     * These defaults stay in use until a successful fetch reassigns them; the exit interstitial
     * starts with the same value as the interstitial.
     */
    public static String interstitialAdId = "__/6499/example/interstitial";
    public static String exitInterstitialAdId = "__/6499/example/interstitial";
    public static String nativeAdId = "__/6499/example/native";
    public static String nativeBannerAdId = "_/6499/example/native";
    public static String bannerAdId = "_/6499/example/banner";

    /**
     * Pixel height of the default display, set in onCreate; 0 before that.
     */
    public static int screenHeight = 0;

    /**
     * The music URL is read as the Retrofit base URL for the song request, so a fetched value
     * replaces it before that request is built.
     */
    public static String baseMusicUrl = "http://203.0.113.10:3030/";
    public static String baseLyricalUrl = "http://203.0.113.20:1555/";
    public static String lyricalTokenUrl = "http://203.0.113.20:1555/token";
    /**
     * Set true only inside the successful fetch branch and never reset.
     */
    public boolean fetchSucceeded;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;


        privacyCheckBox = findViewById(R.id.privacy_check_box);
        continueButton = findViewById(R.id.btn_continue);
        continueLayout = findViewById(R.id.lay_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unchecked box only shows a toast, so no permission prompt can appear until
                // the user ticks it.
                if (privacyCheckBox.isChecked())
                    requestStoragePermissions();
                else
                    Toast.makeText(SplashActivity.this, "Please click and check the permission.", Toast.LENGTH_SHORT).show();

            }
        });
        // If either permission is missing, the continue layout waits for a tap. Otherwise the
        // Dexter check runs at once; with both already granted it goes straight to posting the
        // start task.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            continueLayout.setVisibility(View.VISIBLE);
        } else {
            continueLayout.setVisibility(View.INVISIBLE);
            requestStoragePermissions();
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // An interval of 0 lets each fetch reach the server instead of being throttled to cached
        // values.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        remoteConfig.setConfigSettingsAsync(settings);
        Task<Void> task = remoteConfig.fetch();
        OnCompleteListener<Void> onFetchComplete = new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation makes the fetched values the ones getString returns; without it
                    // the reads below would see the previously active set.
                    remoteConfig.activateFetched();

                    Toast.makeText(SplashActivity.this, "Fetch Succeeded", Toast.LENGTH_SHORT).show();
                    fetchSucceeded = true;
                    if (fetchSucceeded) {

                        // Overwrites the static defaults, including the music base URL that the
                        // Retrofit client below is built on.
                        interstitialAdId = "" + remoteConfig.getString("google_interstitial");
                        nativeAdId = "" + remoteConfig.getString("google_native");
                        nativeBannerAdId = "" + remoteConfig.getString("google_native_banner");
                        bannerAdId = "" + remoteConfig.getString("google_banner");
                        rewardedAdId = "" + remoteConfig.getString("google_rewarded");
                        exitInterstitialAdId = "" + remoteConfig.getString("google_exit_inter");
                        baseMusicUrl = "" + remoteConfig.getString("BASE_MUSIC_URL");
                        baseLyricalUrl = "" + remoteConfig.getString("BASE_LYRICAL_URL");
                        lyricalTokenUrl = "" + remoteConfig.getString("BASE_LYRICAL_TOKEN_URL");

                        Log.e("fi----", "google_interstitial---" + remoteConfig.getString("google_interstitial"));
                        Log.e("fi----", "google_native---" + remoteConfig.getString("google_native"));
                        Log.e("fi----", "google_native_banner---" + remoteConfig.getString("google_native_banner"));
                        Log.e("fi----", "google_banner---" + remoteConfig.getString("google_banner"));
                        Log.e("fi----", "google_rewarded---" + remoteConfig.getString("google_rewarded"));
                        Log.e("fi----", "google_exit_inter---" + remoteConfig.getString("google_exit_inter"));
                        Log.e("fi----", "BASE_MUSIC_URL---" + remoteConfig.getString("BASE_MUSIC_URL"));
                        Log.e("fi----", "BASE_LYRICAL_URL---" + remoteConfig.getString("BASE_LYRICAL_URL"));
                        Log.e("fi----", "BASE_LYRICAL_TOKEN_URL---" + remoteConfig.getString("BASE_LYRICAL_TOKEN_URL"));
                    }
                    // Runs after the ids are reassigned, so any read of the static ids inside it
                    // sees the fetched values.
                    AppHelper.loadInterstitial(SplashActivity.this);
                    // Stays false if no network is active or if the lookup throws, and in either
                    // case no song request is made.
                    boolean isConnected = false;
                    try {
                        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                        if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
                            isConnected = true;
                        }
                    } catch (Exception e) {
                        Log.e("Connectivity Exception", e.getMessage());
                    }
                    // The song request needs both a successful fetch and a connection; a failed
                    // fetch skips it entirely.
                    if (isConnected) {
                        // Connect, write and read each get a five-minute timeout.
                        TimeUnit timeUnit = TimeUnit.MINUTES;
                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(5, timeUnit)
                                .writeTimeout(5, timeUnit)
                                .readTimeout(5, timeUnit)
                                .build();
                        // Retrofit rejects a base URL whose path does not end in a slash, so a
                        // fetched BASE_MUSIC_URL must keep the trailing slash that the default
                        // has.
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(SplashActivity.baseMusicUrl)
                                .addConverterFactory(GsonConverterFactory.create())
                                .client(client)
                                .build();
                        AudioStatusApi audioStatusApi = retrofit.create(AudioStatusApi.class);
                        Log.e("kkk...", ".....request........request........." + audioStatusApi);
                        Call<SongItem> call = audioStatusApi.getAudioStatus();
                        Log.e("kkk...", ".............call1........." + call);
                        // Runs asynchronously; the response is handled by the callback, which
                        // holds this activity.
                        call.enqueue(new SplashResponseCallback(SplashActivity.this));

                    }

                } else {
                    Toast.makeText(SplashActivity.this, "Fetch Failed", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Scoped to the activity, so the Tasks API drops the listener when the activity stops and
        // a late result is then not delivered.
        task.addOnCompleteListener(this, onFetchComplete);

    }

    /**
     * Requests both storage permissions together. It is called from onCreate when both are already
     * held, and from the continue button otherwise.
     */
    public final void requestStoragePermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The two checks are independent. A plain denial that is not permanent
                        // triggers neither, so the screen stays as it is and the user can tap
                        // continue again.
                        if (report.areAllPermissionsGranted()) {
                            continueLayout.setVisibility(View.INVISIBLE);
                            // The Handler binds to the calling thread's looper. The task runs
                            // after 5000 ms and gets this activity.
                            new Handler().postDelayed(new StartFirstActivityTask(SplashActivity.this), 5000);
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog(SplashActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a rationale.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(SplashActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Offers the settings route once a permission can no longer be requested by prompt; the button
     * listeners receive the activity.
     */
    public static void showPermissionDialog(SplashActivity splashActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new ProceedClickListener(splashActivity));
        builder.setNegativeButton("Cancel", new DismissDialogClickListener(splashActivity));
        builder.show();
    }

    public static void openAppSettings(SplashActivity splashActivity) {
        // Opens the system details page for this app's own package, where permissions can be
        // changed.
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", splashActivity.getPackageName(), null);
        i.setData(uri);
        // Request code 101 identifies the result when the user returns from settings.
        splashActivity.startActivityForResult(i, 101);
    }

    /**
     * Rebuilds the three static lists from the input: allData copies every item in order,
     * categoryNames keeps each distinct category once in first-seen order, and categoryItems gets
     * one new SongItem per distinct category with only its category set. For example, songs with
     * categories A, B, A give names [A, B], two placeholder items and three entries in allData. An
     * empty input gives three empty lists. Each contains call is a linear scan over the names
     * found so far.
     */
    public static void groupByCategory(ArrayList<SongItem> list) {
        categoryNames = new ArrayList<>();
        allData = new ArrayList<>();
        categoryItems = new ArrayList<>();

        // Only assigned inside the new-category branch; its value is not used after the loop.
        SongItem song = null;
        for (SongItem music : list) {
            if (!categoryNames.contains(music.category)) {
                categoryNames.add(music.category);
                song = new SongItem();
                song.category = music.category;
                categoryItems.add(song);
                Log.e("lll....", "....categoryname_list............ :: " + categoryItems.size());

            }
            allData.add(music);
        }
        Log.e("lll....", "....All_data............ :: " + allData.size());
        Log.e("lll....", "....name.11111..all :: " + categoryItems.toString());
        Log.e("lll....", "....name.22222222..all :: " + categoryItems.size());
    }
}
