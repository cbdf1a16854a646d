/*
 * Holds the app-wide state the image screens share: a singleton reached through getInstance, a
 * static map from MediaStore bucket id to that folder's images, the ordered list of selected
 * images, the chosen song and the current bucket id. loadImages is the only code here that creates
 * the map, so it has to run before getImagesForBucket is used; that method then turns an unknown
 * bucket into an empty list. onCreate sets the singleton and the static context.
 */
package com.welrelor.moviemakereditor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.audio.select.SelectedSong;
import app.video.maker.image.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;

public class MyApplication extends MultiDexApplication {
    public static Context appContext;
    public static MyApplication instance;
    /**
     * Static, so each loadImages call replaces the data seen by every caller.
     */
    public static HashMap<String, ArrayList<ImageItem>> imagesByBucket;
    public ArrayList<ImageItem> selectedImages = new ArrayList<>();
    public SelectedSong selectedSong;
    /**
     * Set by loadImages to the first row's bucket and by folder taps; the empty default matches no
     * bucket.
     */
    public String bucketId = "";
    public boolean flag;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public ArrayList<ImageItem> getImagesForBucket(String bucketId) {
        ArrayList<ImageItem> imageItems = MyApplication.imagesByBucket.get(bucketId);
        // An unknown id yields a fresh empty list that callers can read without a null check;
        // adding to that list does not change the map.
        return imageItems == null ? new ArrayList<ImageItem>() : imageItems;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void loadImages() {
        imagesByBucket = new HashMap<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
        Cursor cursor = getContentResolver().query(uri, projection, null,
                null, null);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
            }
            // The first row's bucket becomes the default current bucket.
            bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
            do {
                ImageItem image = new ImageItem();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                image.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                // Rows with no file path or ending in ".gif" are skipped; the check is case
                // sensitive, so ".GIF" files are kept.
                if(image.path != null && !image.path.endsWith(".gif")) {
                    String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));

                    ArrayList<ImageItem> items = imagesByBucket.get(bucketId);

                    // The first image of a bucket creates its list, which the put below stores;
                    // putting an existing list again just keeps the same entry.
                    if (items == null) items = new ArrayList<>();

                    // Each item stores its folder's display name, not its own file name.
                    image.name = bucketName;
                    image.count += 1;
                    items.add(image);

                    imagesByBucket.put(bucketId, items);
                }
            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    public void removeSelectedImage(int position) {
        // Positions at or past the end of the list are ignored.
        if (position < selectedImages.size()) {
            ImageItem item = selectedImages.remove(position);

            // Lowers the removed item's selectionNumber by one; the other selected items keep
            // their numbers.
            item.selectionNumber--;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
        // Replaces the value set two lines above with the application object itself.
        appContext = this;

        // The builder has no detections or penalties enabled, so the policy set here reports
        // nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }
}
