/*
 * Lets the user pick images for a video in two stages on one screen: a four-column grid of folders
 * and, after a folder is tapped, a grid of that folder's images, with a horizontal strip showing
 * what has been picked so far. All selection state lives in the shared MyApplication object:
 * onFolderClick stores the chosen bucket id there, ImageGridAdapter reads that bucket's images,
 * and SelectedAdapter reads the selectedImages list, so both adapters must be refreshed whenever
 * that state changes. Back first returns from the image grid to the folder grid before leaving the
 * activity. Next needs more than two selected images and then opens either the video screen or the
 * image editor, depending on whether the launching intent carried extra_from_image.
 */
package com.welrelor.moviemakereditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.export.AddToSelectionClickListener;
import app.export.ImageFolderAdListener;
import app.export.MediaFileUtils;
import app.export.RemoveFromSelectionClickListener;
import app.video.maker.image.FolderAdapter;
import app.video.maker.image.FolderClickListener;
import app.video.maker.image.FolderViewHolder;
import app.video.maker.image.ImageItem;
import app.video.maker.image.ImageViewHolder;
import app.video.maker.image.ItemSpacingDecoration;

import app.util.AppHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Acts as the FolderClickListener handed to FolderAdapter, so folder taps arrive at onFolderClick
 * below.
 */
public class ImageFolderActivity extends AppCompatActivity implements FolderClickListener {
    public RecyclerView folderRecycler, selectedRecycler, imageRecycler;
    public SelectedAdapter selectedAdapter;
    public ImageGridAdapter imageGridAdapter;
    /**
     * Read when the activity object is constructed; this works because Application.onCreate, which
     * sets the instance, runs before any activity is created.
     */
    public MyApplication app = MyApplication.getInstance();
    public ImageView backButton, downButton;
    public TextView nextButton, selectedListTitle, emptyText, imageCountText;
    public LinearLayout listLayout;

    public FrameLayout tempBigLayout;
    public RelativeLayout bannerLayout;
    public AdView adView;

    public TextView bannerMessage;
    public LinearLayout fbBannerLayout;

    /**
     * True when the launching intent had extra_from_image; it decides where Next goes and is
     * cleared just before that route is taken.
     */
    public boolean fromImageExtra = false;
    @Override
    public void onBackPressed() {
        // The folder grid is hidden while a folder's images are showing, so a GONE folder grid
        // means Back should step back to the folders instead of closing the screen.
        if (folderRecycler.getVisibility() == View.GONE) {
            selectedListTitle.setText("Select Folder");
            imageRecycler.setVisibility(View.GONE);
            folderRecycler.setVisibility(View.VISIBLE);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFolderClick(String bucketId, String folderName) {
        // The bucket id is kept on the shared application object rather than in the adapter;
        // ImageGridAdapter looks it up on every count and bind, so the notifyDataSetChanged below
        // is what switches the grid to the new folder.
        app.bucketId = bucketId;
        selectedListTitle.setText(folderName);
        folderRecycler.setVisibility(View.GONE);
        imageRecycler.setVisibility(View.VISIBLE);
        imageGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagefolder);

        emptyText = (TextView) findViewById(R.id.empty);
        backButton = (ImageView) findViewById(R.id.back);
        listLayout = (LinearLayout) findViewById(R.id.list);
        downButton = (ImageView) findViewById(R.id.down);
        selectedListTitle = (TextView) findViewById(R.id.selected_list);
        imageCountText = (TextView) findViewById(R.id.tvImageCount);
        nextButton = (TextView) findViewById(R.id.toolbar_next);
        folderRecycler = (RecyclerView) findViewById(R.id.folderRecycler);
        selectedRecycler = (RecyclerView) findViewById(R.id.selected_rcy);
        imageRecycler = (RecyclerView) findViewById(R.id.recycler);

        tempBigLayout = findViewById(R.id.lytTempBig);

        fbBannerLayout = findViewById(R.id.fb_banner);
        bannerMessage = findViewById(R.id.txt_banner_msg);
        bannerLayout = findViewById(R.id.banner_layout);

        // Without a network the whole ad container is hidden instead of leaving an empty banner
        // slot.
        if(MediaFileUtils.isNetworkAvailable(this)) {
            tempBigLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(SplashActivity.bannerAdId);
            bannerLayout.addView(adView);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            // The adaptive banner width is MediaFileUtils.selectedIndex divided by
            // MediaFileUtils.scale, cast to int, which drops the fraction; e.g. 1080 / 2.75 =
            // 392.7 is passed as 392.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int)(MediaFileUtils.selectedIndex / MediaFileUtils.scale));
            adView.setAdSize(adSize);

            adView.setAdListener(new ImageFolderAdListener(this));
            adView.loadAd(adRequest1);
        }else {
            tempBigLayout.setVisibility(View.GONE);
        }

        fromImageExtra = getIntent().hasExtra("extra_from_image");

        folderRecycler.addItemDecoration(new ItemSpacingDecoration(this));
        folderRecycler.hasFixedSize();
        // Folders are shown four per row.
        folderRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        // The selected strip scrolls horizontally in normal, non-reversed order.
        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageRecycler.addItemDecoration(new ItemSpacingDecoration(this));
        imageRecycler.hasFixedSize();
        selectedListTitle.setText("Select Folder");

        FolderAdapter folderAdapter = new FolderAdapter(this, this);
        folderRecycler.setAdapter(folderAdapter);
        imageGridAdapter = new ImageGridAdapter(this);
        imageRecycler.setAdapter(imageGridAdapter);
        selectedAdapter = new SelectedAdapter(this);
        selectedRecycler.setAdapter(selectedAdapter);

        // The count is written only when images are already selected, e.g. "5" when returning with
        // five picked earlier; with none selected the text is left untouched.
        if (app.selectedImages.size() > 0){
            imageCountText.setText(AppUtils.newBuilderWith("").append(app.selectedImages.size()).toString());
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the toolbar back arrow through the same two-stage back handling as the
                // system Back key.
                onBackPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least three images are required: with 2 selected, 2 > 2 is false and the
                // toast is shown instead of navigating.
                if (app.selectedImages.size() > 2) {
                    // From the image-extra entry point the flag is reset, MediaFileUtils.mode is
                    // set to 2 before VideoActivity starts, and this screen finishes so Back from
                    // the video does not return here.
                    if (fromImageExtra){
                        fromImageExtra = false;
                        MediaFileUtils.mode = 2;
                        startActivity(new Intent(ImageFolderActivity.this, VideoActivity.class));
                        finish();
                    }else {
                        // Otherwise the editor opens on top and this screen stays in the back
                        // stack, so the user can come back and change the selection.
                        startActivity(new Intent(ImageFolderActivity.this, ImageEditActivity.class));
                    }

                } else {
                    Toast.makeText(ImageFolderActivity.this, R.string.select_more_than_2_images_for_create_video, Toast.LENGTH_LONG).show();
                }
            }
        });
        AppHelper.showInterstitial();
    }

    /**
     * Feeds the horizontal strip straight from app.selectedImages, so its item count and contents
     * follow that shared list; tapping an item hands its position to
     * RemoveFromSelectionClickListener.
     */
    public class SelectedAdapter extends RecyclerView.Adapter {
        public Context context;
        public ImageFolderActivity activity = ImageFolderActivity.this;

        public SelectedAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = AppUtils.inflateLayout(parent, R.layout.pic_holder_item, parent, false);

            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;

            ArrayList<ImageItem> items = app.selectedImages;

            // A position past the end of the list binds a blank ImageItem instead of throwing,
            // e.g. if the list shrank before the adapter was notified.
            ImageItem imageItem = items.size() <= position ? new ImageItem() : items.get(position);

            Glide.with(context).load(imageItem.path)
                    .apply(new RequestOptions().centerCrop())
                    .into(viewHolder.image);

            // Transition names come from the position, e.g. "3_image"; the image grid uses the
            // same scheme.
            ViewCompat.setTransitionName(viewHolder.image, String.valueOf(position) + "_image");

            // A new listener is made on each bind so it carries the position of the current
            // binding rather than a recycled one.
            viewHolder.clickArea.setOnClickListener(new RemoveFromSelectionClickListener(this, position));
        }

        @Override
        public int getItemCount() {

            return app.selectedImages.size();
        }
    }


    /**
     * Shows the images of the bucket held in app.bucketId; an id with no entry in the map gives an
     * empty list from getImagesForBucket, so the grid shows nothing.
     */
    public class ImageGridAdapter extends RecyclerView.Adapter {
        public Context context;
        public ImageFolderActivity activity = ImageFolderActivity.this;

        public ImageGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = AppUtils.inflateLayout(parent, R.layout.pic_holder_item1, parent, false);

            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FolderViewHolder viewHolder = (FolderViewHolder) holder;

            // Fetched on every bind so the grid follows the current bucket and any change to its
            // items' selection numbers.
            ImageItem imageItem = app.getImagesForBucket(app.bucketId).get(position);
            Glide.with(context).load(imageItem.path)
                    .apply(new RequestOptions().centerCrop())
                    .into(viewHolder.image);
            // A selectionNumber of 0 shows no badge; any other number is zero-padded to two
            // digits, e.g. 3 becomes "03" while 12 stays "12".
            viewHolder.countText.setText(imageItem.selectionNumber == 0 ? "" : String.format("%02d", imageItem.selectionNumber));
            // Both branches are needed because holders are recycled; without the else, a ring left
            // by an earlier bound image with a number would stay on one without.
            if (imageItem.selectionNumber != 0) viewHolder.image.setBackgroundResource(R.drawable.ring);
            else viewHolder.image.setBackgroundColor(Color.TRANSPARENT);


            ViewCompat.setTransitionName(viewHolder.image, String.valueOf(position) + "_image");

            // The listener gets the ImageItem itself rather than its position, so it acts on the
            // same object stored in the bucket list.
            viewHolder.image.setOnClickListener(new AddToSelectionClickListener(this, imageItem));
        }

        @Override
        public int getItemCount() {

            return app.getImagesForBucket(app.bucketId).size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both lists are refreshed on return, e.g. from the image editor, since the shared
        // selection may have changed while this screen was paused.
        imageGridAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }
}
