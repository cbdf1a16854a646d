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

import b.b.k.k;
import b.y.s;

import c.f.b.c.c.m.g.b0;
import c.f.b.c.c.p.f_2;
import c.f.b.c.i.f0;
import c.f.b.c.i.g0;
import c.f.b.c.i.u;
import c.f.d.c_2;
import c.f.d.v.d_2;
import c.f.d.v.i_2;
import c.f.d.v.l;
import c.f.d.v.n.e_2;
import c.f.d.v.n.j_2;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import h.c0;

import j.d0;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends k {

    public static ArrayList<SongItem> allData = new ArrayList<>();
    public LinearLayout continueLayout;
    public RelativeLayout continueButton;
    public CheckBox privacyCheckBox;
    public static ArrayList<String> categoryNames;
    public static ArrayList<SongItem> categoryItems;

    public d_2 remoteConfig;

    public static boolean isReady;

    public static String rewardedAdId;
    public static String interstitialAdId = "__/6499/example/interstitial";
    public static String exitInterstitialAdId = "__/6499/example/interstitial";
    public static String nativeAdId = "__/6499/example/native";
    public static String nativeBannerAdId = "_/6499/example/native";
    public static String bannerAdId = "_/6499/example/banner";

    public static int screenHeight = 0;

    public static String baseMusicUrl = "http://203.0.113.10:3030/";
    public static String baseLyricalUrl = "http://203.0.113.20:1555/";
    public static String lyricalTokenUrl = "http://203.0.113.20:1555/token";
    public boolean fetchSucceeded;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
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
                if (privacyCheckBox.isChecked())
                    requestStoragePermissions();
                else
                    Toast.makeText(SplashActivity.this, "Please click and check the permission.", Toast.LENGTH_SHORT).show();

            }
        });
        if (b.i.e.a_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && b.i.e.a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            continueLayout.setVisibility(View.VISIBLE);
        } else {
            continueLayout.setVisibility(View.INVISIBLE);
            requestStoragePermissions();
        }
        c_2 firebaseApp = c_2.b();
        firebaseApp.a();
        remoteConfig = (d_2) firebaseApp.d.a(l.class).c();

        i_2.b_2 builder = new i_2.b_2();
        builder.c_4 = 0;
        i_2 settings = new i_2(builder, null);
        f_2.e(remoteConfig.b, new c.f.d.v.c_2(remoteConfig, settings));
        j_2 rc = remoteConfig.f;
        long minimumFetchInterval = rc.h.a.getLong("minimum_fetch_interval_in_seconds", j_2.j);
        long fetchTimeoutInSeconds = rc.h.a.getBoolean("is_developer_mode_enabled", false) ? 0 : minimumFetchInterval;
        c.f.b.c.i.i_2 task = rc.f.b().f(rc.c_4, previousTask -> j_2.b(rc, fetchTimeoutInSeconds, previousTask))
                .k(c.f.d.v.b_2.a);
        c.f.b.c.i.d_2<Void> onFetchComplete = new c.f.b.c.i.d_2<Void>() {
            @Override
            public void a(c.f.b.c.i.i_2<Void> task) {
                if (task.j()) {
                    // Activate the fetched config when it differs from the active one
                    d_2 config = remoteConfig;
                    c.f.d.v.n.f_2 fetched = config.c.c();
                    if (fetched != null) {
                        c.f.d.v.n.f_2 activated = config.d.c();
                        if (activated == null || !fetched.c_4.equals(activated.c_4)) {
                            e_2 activatedCache = config.d;
                            synchronized (activatedCache) {
                                activatedCache.c_4 = f_2.z(fetched);
                            }
                            activatedCache.g(fetched, false).c(config.b, new c.f.d.v.a_2(config));
                        }
                    }


                    Toast.makeText(SplashActivity.this, "Fetch Succeeded", Toast.LENGTH_SHORT).show();
                    fetchSucceeded = true;
                    if (fetchSucceeded) {

                        interstitialAdId = "" + remoteConfig.a("google_interstitial");
                        nativeAdId = "" + remoteConfig.a("google_native");
                        nativeBannerAdId = "" + remoteConfig.a("google_native_banner");
                        bannerAdId = "" + remoteConfig.a("google_banner");
                        rewardedAdId = "" + remoteConfig.a("google_rewarded");
                        exitInterstitialAdId = "" + remoteConfig.a("google_exit_inter");
                        baseMusicUrl = "" + remoteConfig.a("BASE_MUSIC_URL");
                        baseLyricalUrl = "" + remoteConfig.a("BASE_LYRICAL_URL");
                        lyricalTokenUrl = "" + remoteConfig.a("BASE_LYRICAL_TOKEN_URL");

                        Log.e("fi----", "google_interstitial---" + remoteConfig.a("google_interstitial"));
                        Log.e("fi----", "google_native---" + remoteConfig.a("google_native"));
                        Log.e("fi----", "google_native_banner---" + remoteConfig.a("google_native_banner"));
                        Log.e("fi----", "google_banner---" + remoteConfig.a("google_banner"));
                        Log.e("fi----", "google_rewarded---" + remoteConfig.a("google_rewarded"));
                        Log.e("fi----", "google_exit_inter---" + remoteConfig.a("google_exit_inter"));
                        Log.e("fi----", "BASE_MUSIC_URL---" + remoteConfig.a("BASE_MUSIC_URL"));
                        Log.e("fi----", "BASE_LYRICAL_URL---" + remoteConfig.a("BASE_LYRICAL_URL"));
                        Log.e("fi----", "BASE_LYRICAL_TOKEN_URL---" + remoteConfig.a("BASE_LYRICAL_TOKEN_URL"));
                    }
                    f_2.r(SplashActivity.this);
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
                    if (isConnected) {
                        c0.b_2 clientBuilder = new c0.b_2();
                        String timeoutName = "timeout";
                        TimeUnit timeUnit = TimeUnit.MINUTES;
                        clientBuilder.y = h.p0.e_2.c(timeoutName, 5, timeUnit);
                        clientBuilder.A = h.p0.e_2.c(timeoutName, 5, timeUnit);
                        clientBuilder.z = h.p0.e_2.c(timeoutName, 5, timeUnit);
                        c0 client = new c0(clientBuilder);
                        d0.b_2 retrofitBuilder = new d0.b_2();
                        retrofitBuilder.a(SplashActivity.baseMusicUrl);
                        j.i0.a.a_2 converterFactory = j.i0.a.a_2.c();
                        retrofitBuilder.d.add(Objects.requireNonNull(converterFactory, "factory == null"));
                        retrofitBuilder.b = Objects.requireNonNull((h.j_2.a_2) Objects.requireNonNull(client, "client == null"), "factory == null");
                        AudioStatusApi audioProgressApi = retrofitBuilder.b().b(AudioStatusApi.class);
                        Log.e("kkk...", ".....request........request........." + audioProgressApi);
                        j.d_2 call = audioProgressApi.a();
                        Log.e("kkk...", ".............call1........." + call);
                        call.L(new SplashResponseCallback(SplashActivity.this));

                    }

                } else {
                    Toast.makeText(SplashActivity.this, "Fetch Failed", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Register the completion listener bound to this activity's lifecycle
        f0 taskImpl = (f0) task;
        Executor mainThreadExecutor = c.f.b.c.i.k.a;
        g0.a(mainThreadExecutor);
        u completionListener = new u<>(mainThreadExecutor, onFetchComplete);
        taskImpl.b_4.b(completionListener);
        s.p(this, "Activity must not be null");
        WeakReference<b0> reference = b0.e.get(this);
        b0 lifecycleFragment;
        if (reference == null || (lifecycleFragment = reference.get()) == null) {
            try {
                lifecycleFragment = (b0) j().b("SupportLifecycleFragmentImpl");
            } catch (ClassCastException e) {
                throw new IllegalStateException("Fragment with tag SupportLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl",
                        e);
            }
            if (lifecycleFragment == null || lifecycleFragment.isRemoving()) {
                lifecycleFragment = new b0();
                b.m.a.j_2 fragmentManager = (b.m.a.j_2) j();
                b.m.a.s transaction = new b.m.a.a_2(fragmentManager);
                transaction.e(0, lifecycleFragment, "SupportLifecycleFragmentImpl", 1);
                transaction.d();
            }
            b0.e.put(this, new WeakReference<>(lifecycleFragment));
        }
        f0.a_2 stopCallback = lifecycleFragment.e("TaskOnStopCallback", f0.a_2.class);
        if (stopCallback == null) {
            stopCallback = new f0.a_2(lifecycleFragment);
        }
        synchronized (stopCallback.c) {
            stopCallback.c.add(new WeakReference(completionListener));
        }
        taskImpl.p();

    }

    public final void requestStoragePermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            continueLayout.setVisibility(View.INVISIBLE);
                            new Handler().postDelayed(new StartFirstActivityTask(SplashActivity.this), 5000);
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDialog(SplashActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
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

    public static void showPermissionDialog(SplashActivity splashActivity) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(splashActivity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new ProceedClickListener(splashActivity));
        builder.setNegativeButton("Cancel", new DismissDialogClickListener(splashActivity));
        builder.show();
    }

    public static void openAppSettings(SplashActivity splashActivity) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", splashActivity.getPackageName(), null);
        i.setData(uri);
        splashActivity.startActivityForResult(i, 101);
    }

    public static void groupByCategory(ArrayList<SongItem> list) {
        categoryNames = new ArrayList<>();
        allData = new ArrayList<>();
        categoryItems = new ArrayList<>();

        SongItem song = null;
        for (SongItem music : list) {
            String categoryMessage = ".........sampleResponse.........getCategory......." + music.category + "kkk..";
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
