/*
 * Shows the device's images beside a horizontal strip of slot paths, lets one slot be cropped, and
 * hands the updated path list back to the caller. onCreate reads the slot paths ("arrays"), extra
 * paths ("pass") and a starting index ("current") from the intent. It then queries MediaStore and
 * groups every image into an all-images folder plus one folder per bucket name, showing the first
 * folder in a three-column grid. openImageCrop starts the crop screen for the slot at the static
 * ImageSelectAdapter.selectedPosition, and onActivityResult writes the cropped path into that slot
 * and advances the position. Next returns selectedPaths as "arrays" with RESULT_OK.
 */
package com.welrelor.maker.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AlbumFolderAdapter;
import app.adapter.ImageListAdapter;
import app.adapter.ImageSelectAdapter;
import app.home.VideoPlayerActivity;
import app.media.MediaProjections;
import app.media.MediaProjections.MediaType;

import com.welrelor.maker.modalclass.AlbumFile;
import com.welrelor.maker.modalclass.AlbumFolder;
import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoSelectImageActivity extends VideoPlayerActivity {

    /**
     * Horizontal strip of slot images; its adapter's imagePaths is pointed at selectedPaths again
     * after each change.
     */
    public RecyclerView selectionListView;
    public ImageSelectAdapter selectionAdapter;

    public RecyclerView imageListView;
    public ImageListAdapter imageAdapter;

    public RecyclerView folderListView;
    public AlbumFolderAdapter folderAdapter;

    public LinearLayout albumClickLayout;
    public TextView albumNameView;

    public ImageView backButton;
    public LinearLayout nextLayout;

    public Handler handler2 = new Handler();

    /**
     * All-images folder at index 0, then one folder per bucket name in HashMap iteration order;
     * built once in onCreate.
     */
    public ArrayList<AlbumFolder> allFolders = new ArrayList<>();
    /**
     * Holds the same folder objects as allFolders and is handed to the folder list when the album
     * header is tapped.
     */
    public ArrayList<AlbumFolder> displayedFolders = new ArrayList<>();
    public ArrayList<AlbumFile> imageFiles = new ArrayList<>();
    public ImageView arrowIcon;

    /**
     * Replaced in onCreate by the "arrays" extra; one entry per slot, indexed by
     * ImageSelectAdapter.selectedPosition.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public ArrayList<String> passedPaths = new ArrayList<>();

    /**
     * Starts as a copy of the "pass" extra; passedPaths has to be non-null by then or addAll
     * throws.
     */
    public ArrayList<String> addedPaths = new ArrayList<>();
    public int currentIndex;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the crop screen's result, request code 100 as sent by openImageCrop, with RESULT_OK
        // is handled; anything else is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {

            String cropPath = data.getStringExtra("cropUrl");

            Log.i("ppp1--", "parse-" + cropPath);

            if (cropPath != null) {

                File file = new File(cropPath);
                // The scan broadcast gets the cropped file indexed by MediaStore, so later image
                // queries can list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
                // selectedPosition is static and shared with the adapter, so it must still point
                // at the slot that was sent to the crop screen as "index".
                selectedPaths.set(ImageSelectAdapter.selectedPosition, cropPath);
                Log.i("ppp1--", "SelectedItem-" + ImageSelectAdapter.selectedPosition);

                // Move the selection on to the next slot after a crop
                if (ImageSelectAdapter.selectedPosition < selectedPaths.size() - 1) {
                    // Example with three slots: position 0 moves to 1 and 1 moves to 2, while 2
                    // stays at 2 because it is the last slot.
                    ImageSelectAdapter.selectedPosition = ImageSelectAdapter.selectedPosition + 1;
                }

                selectionAdapter.imagePaths = selectedPaths;


                selectionAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so closing goes only through ActivityHelper.closeAll and no result
        // is set from here.
        ActivityHelper.closeAll(this);
        playTapSound();
    }

    @SuppressLint("WrongThread")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure to set keep-screen-on is only printed, so the rest of setup still runs.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_select_image);

        imageListView = findViewById(R.id.rv_image_list);
        selectionListView = findViewById(R.id.rv_image_selection);
        folderListView = findViewById(R.id.all_folder_recyclerview);
        albumNameView = findViewById(R.id.sp_album_name);
        albumClickLayout = findViewById(R.id.albumClick);
        backButton = findViewById(R.id.ib_icon_back);
        arrowIcon = findViewById(R.id.icon_arrow);
        nextLayout = findViewById(R.id.cv_next);

        // Tapping the header opens the folder list and flips the arrow; allFolders.get(0) has an
        // element because the all-images folder is always added at index 0 later in onCreate.
        albumClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playTapSound();
                arrowIcon.setBackgroundResource(com.welrelor.moviemakereditor.R.drawable.ic_arrow_drop_up_black_24dp);
                albumNameView.setText(allFolders.get(0).getName());
                folderListView.setVisibility(View.VISIBLE);
                folderAdapter.albumFolders = displayedFolders;
                folderAdapter.notifyDataSetChanged();
            }
        });

        selectedPaths = getIntent().getStringArrayListExtra("arrays");
        passedPaths = getIntent().getStringArrayListExtra("pass");
        // Defaults to 0 when absent and is passed to the selection adapter as its starting index.
        currentIndex = getIntent().getIntExtra("current", 0);
        addedPaths.addAll(passedPaths);

        imageListView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageListAdapter(this);
        imageListView.setAdapter(imageAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectionListView.setLayoutManager(linearLayoutManager);
        selectionAdapter = new ImageSelectAdapter(this, currentIndex);

        selectionListView.setAdapter(selectionAdapter);


        selectionAdapter.imagePaths = selectedPaths;
        selectionAdapter.notifyDataSetChanged();

        LinearLayoutManager folderLayoutManager = new LinearLayoutManager(this);
        folderListView.setLayoutManager(folderLayoutManager);
        folderAdapter = new AlbumFolderAdapter(this);
        folderListView.setAdapter(folderAdapter);


        // The media type is fixed to IMAGE here, so the images query and media type 1 are what
        // this screen uses.
        MediaType mediaType = MediaType.IMAGE;

        final Map<String, AlbumFolder> result = new HashMap<>();
        // The all-images folder: marked checked and named from the album_all_images string.
        AlbumFolder albumTemp = new AlbumFolder();
        albumTemp.setChecked(true);

        if (mediaType == MediaType.IMAGE) {
            albumTemp.setName(getString(com.welrelor.moviemakereditor.R.string.album_all_images));
        }

        ContentResolver contentResolver = getContentResolver();
        Cursor cursor;
        if (mediaType == MediaType.IMAGE) {
            // No selection or sort order is given, so every external image row comes back and
            // ordering is left to the Collections.sort calls below.
            cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaProjections.IMAGE_PROJECTION,
                    null, null, null
            );
        } else {
            cursor = contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaProjections.VIDEO_PROJECTION,
                    null, null, null
            );
        }

        // Every file goes into the "all" folder and into a folder per bucket name
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns are read by position, so the projection must list path, bucket name,
                // mime type, add time, latitude, longitude and size in exactly this order.
                String path = cursor.getString(0);
                String name = cursor.getString(1);
                String mimeType = cursor.getString(2);
                long addTime = cursor.getLong(3);
                float latitude = cursor.getFloat(4);
                float longitude = cursor.getFloat(5);
                long size = cursor.getLong(6);

                AlbumFile tempFile = new AlbumFile();
                if (mediaType == MediaType.IMAGE) {
                    tempFile.setMediaType(1);
                } else {
                    tempFile.setMediaType(2);
                }

                tempFile.setPath(path);
                tempFile.setBucketName(name);
                tempFile.setMimeType(mimeType);
                tempFile.setAddDate(addTime);
                tempFile.setLatitude(latitude);
                tempFile.setLongitude(longitude);
                tempFile.setSize(size);
                albumTemp.addAlbumFile(tempFile);

                // Grouping key is column 1; rows named A, B, A give folder A with two files and
                // folder B with one, while the all-images folder gets all three.
                AlbumFolder albumFolder = result.get(name);
                if (albumFolder != null) {
                    albumFolder.addAlbumFile(tempFile);
                } else {
                    albumFolder = new AlbumFolder();
                    albumFolder.setName(name);
                    albumFolder.addAlbumFile(tempFile);
                    result.put(name, albumFolder);
                }
            }
            cursor.close();
        }

        ArrayList<AlbumFolder> albumFolders = new ArrayList<>();

        // Files are sorted by AlbumFile's own ordering; the all-images folder goes in first so it
        // is the default shown at index 0.
        Collections.sort(albumTemp.getAlbumFiles());
        albumFolders.add(albumTemp);

        // HashMap order, so the position of bucket folders after index 0 is not fixed between
        // runs.
        for (Map.Entry<String, AlbumFolder> entry : result.entrySet()) {
            AlbumFolder albumFolder = entry.getValue();

            Collections.sort(albumFolder.getAlbumFiles());
            albumFolders.add(albumFolder);
        }

        allFolders = albumFolders;

        for (int i = 0; i < allFolders.size(); i++) {

            displayedFolders.add(allFolders.get(i));
        }

        // True whenever onCreate gets here, since the all-images folder was always added; the grid
        // starts on that folder's files.
        if (displayedFolders.size() > 0) {
            imageFiles = allFolders.get(0).getAlbumFiles();
            imageAdapter.files = imageFiles;
            imageAdapter.notifyDataSetChanged();
            albumNameView.setText(allFolders.get(0).getName());
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playTapSound();
                onBackPressed();
            }
        });

        // Returns the possibly cropped list under "arrays", the same key read in onCreate.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playTapSound();
                Intent intent = new Intent();
                intent.putStringArrayListExtra("arrays", selectedPaths);
                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops anything still posted to handler2 so nothing runs after the activity is gone.
        handler2.removeCallbacksAndMessages(null);
    }

    /**
     * Sends the current slot as "index" with request code 100, the code onActivityResult checks
     * for.
     */
    public void openImageCrop(String path) {

        Log.i("jjj", "path-" + path);
        playTapSound();

        Intent intent = new Intent(this, VideoImageCropActivity.class);
        intent.putExtra("mUrl", path);
        intent.putExtra("index", ImageSelectAdapter.selectedPosition);
        startActivityForResult(intent, 100);
    }


}
