/*
 * Shows the selected items in a RecyclerView through SelectedItemsAdapter, sends one item's file
 * to an outside image editor when the adapter asks, and moves on to AllSongActivity from the
 * toolbar button. When the network is available it adds a banner AdView to the banner layout;
 * otherwise it hides the ad container. onResume redraws the list each time the user comes back,
 * for example from the editor chooser.
 */
package com.welrelor.moviemakereditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.export.ImageEditAdListener;
import app.export.MediaFileUtils;
import app.export.SelectedItemsAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welrelor.moviemakereditor.song.AllSongActivity;

import java.io.File;

public class ImageEditActivity extends AppCompatActivity implements SelectedItemsAdapter.EditRequestListener {
    public RecyclerView selectedRecycler;
    public SelectedItemsAdapter selectedItemsAdapter;
    public TextView nextButton;

    public FrameLayout tempBigLayout;
    public RelativeLayout bannerLayout;
    public TextView bannerMsgText;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);

        selectedRecycler = findViewById(R.id.selected_grid);
        nextButton = findViewById(R.id.toolbar_next);

        tempBigLayout = findViewById(R.id.lytTempBig);
        bannerMsgText = findViewById(R.id.txt_banner_msg);
        bannerLayout = findViewById(R.id.banner_layout);

        // Offline, no AdView is created, so adView stays null for the life of the activity.
        if (MediaFileUtils.isNetworkAvailable(this)) {
            tempBigLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.bannerAdId);
            bannerLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The banner width is MediaFileUtils.selectedIndex divided by MediaFileUtils.scale,
            // cast to an int.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (MediaFileUtils.selectedIndex / MediaFileUtils.scale));
            adView.setAdSize(adSize);
            adView.setAdListener(new ImageEditAdListener(this));
            adView.loadAd(adRequest);
        } else {
            tempBigLayout.setVisibility(View.GONE);
        }

        selectedItemsAdapter = new SelectedItemsAdapter(this);
        selectedRecycler.setAdapter(selectedItemsAdapter);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemCount is reset to 1 on every tap, before AllSongActivity starts.
                MediaFileUtils.itemCount = 1;
                startActivity(new Intent(ImageEditActivity.this, AllSongActivity.class));
            }
        });
    }

    @Override
    public void onEditRequested(int position, String path) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return, so any change to the items made while this activity was
        // stopped is shown.
        selectedItemsAdapter.notifyDataSetChanged();
    }
}
