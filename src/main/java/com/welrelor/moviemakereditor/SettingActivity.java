/*
 * Settings screen that loads a banner ad and binds two switches to saved preferences. The tap
 * switch stores 1 or 0 under TAP in the TapSound file and reads as on when nothing is stored. The
 * sound switch stores the boolean is_sound_on in MP_BOO and also defaults to on. Each change is
 * written with apply(), so it is saved in the background without blocking the switch.
 */
package com.welrelor.moviemakereditor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import app.export.MediaFileUtils;
import app.export.SettingAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends AppCompatActivity {
    public RelativeLayout bannerLayout;
    public FrameLayout adLayout;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        bannerLayout = findViewById(R.id.banner_layout);
        adLayout = findViewById(R.id.lytTempBig);
        // Unlike ImageEditActivity, no network check is done first, so the banner is always
        // created and requested.
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.bannerAdId);
        bannerLayout.addView(adView);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (MediaFileUtils.selectedIndex / MediaFileUtils.scale)));
        adView.setAdListener(new SettingAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());

        SharedPreferences tapSound = getSharedPreferences("TapSound", MODE_PRIVATE);
        Switch tapSwitch = findViewById(R.id.switch_tap_sound);
        // Any stored value other than 1 shows the switch as off.
        tapSwitch.setChecked(tapSound.getInt("TAP", 1) == 1);
        tapSwitch.setOnCheckedChangeListener((button, checked) -> tapSound.edit().putInt("TAP", checked ? 1 : 0).apply());

        SharedPreferences sound = getSharedPreferences("MP_BOO", MODE_PRIVATE);
        Switch soundSwitch = findViewById(R.id.switch_sound);
        soundSwitch.setChecked(sound.getBoolean("is_sound_on", true));
        soundSwitch.setOnCheckedChangeListener((button, checked) -> sound.edit().putBoolean("is_sound_on", checked).apply());
    }
}
