/*
 * Drives the image gallery end to end under Robolectric. The Photos provider serves two PNGs
 * written to external storage, and the gallery starts with two theme slot paths. The test then
 * switches to one folder, opens the crop screen for a tapped photo in crop mode and then full
 * mode, and hands each saved file back to the gallery. Finally it removes one photo and checks the
 * slots the gallery returns. Photos.cursor is static, so its rows must be added before the
 * provider is registered and the gallery is built. tapPhoto must come before cropScreen, because
 * the crop screen is built from the intent the gallery started.
 */
package com.welrelor.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaProjections;

import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectImageActivityTest {

    /** The device's MediaStore: answers a query with the photos the test put in it. */
    public static class Photos extends ContentProvider {
        /**
         * Every query gets this same cursor. Each row must hold one value per column of
         * MediaProjections.IMAGE_PROJECTION, in that column order.
         */
        static MatrixCursor cursor = new MatrixCursor(MediaProjections.IMAGE_PROJECTION);

        public boolean onCreate() {
            return true;
        }

        /**
         * Projection, selection and sortOrder are all ignored. So the cake-before-beach order
         * asserted below is produced by the gallery, not by this cursor.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a solid 320x320 PNG under external storage, creating any missing folders, and returns
     * the file. Its path and length then go into a cursor row. The square size is what makes the
     * 9:16 crop below come out at 180x320.
     */
    static File photo(String path, int color) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the crop screen the gallery started, uses crop or full, taps done and gives back the saved PNG's path. */
    static String cropScreen(Intent intent, boolean full) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        VideoImageCropActivity crop = Robolectric.buildActivity(VideoImageCropActivity.class, intent).setup().get();
        if (full) {
            crop.findViewById(R.id.btnFull).performClick();
            // Idling runs whatever the Full button posted to the main looper, so Done saves the
            // full-mode image and not the crop.
            shadowOf(Looper.getMainLooper()).idle();
        }
        crop.findViewById(R.id.imgDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The saved image's path comes back in the "cropUrl" extra. The callers hand it to the
        // gallery as the crop result.
        return shadowOf(crop).getResultIntent().getStringExtra("cropUrl");
    }

    static Intent tapPhoto(VideoSelectImageActivity gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.rv_image_list);
        // Idling lets the RecyclerView lay out. Without a layout, findViewHolderForAdapterPosition
        // returns null and the click below throws.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_selected).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap's intent
        // is read exactly once.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoImageCropActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void galleryByFolderThenCropAndFullReplaceTheSlots() throws Exception {
        // The installed theme directory is used as a prefix, so "img_1.png" is appended to it
        // directly to form each slot path.
        String dir = VideoMakerActivityTest.installTheme();
        Application app = RuntimeEnvironment.getApplication();
        File beach = photo("DCIM/Camera/beach.png", Color.RED);
        File cake = photo("Pictures/Party/cake.png", Color.BLUE);
        // The fourth values, 100 and 200, make cake the newer photo. That is why cake is expected
        // first in the all-photos list.
        Photos.cursor.addRow(new Object[]{beach.getPath(), "Camera", "image/png", 100L, 0f, 0f, beach.length()});
        Photos.cursor.addRow(new Object[]{cake.getPath(), "Party", "image/png", 200L, 0f, 0f, cake.length()});
        // The provider is registered under MediaStore.AUTHORITY before the gallery is built, so
        // the gallery's first query already reaches it.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

        // "arrays" and "pass" each get their own list, both holding the theme's images. "current"
        // 0 makes the first slot the one a picked photo replaces.
        ArrayList<String> slots = new ArrayList<>(Arrays.asList(dir + "img_1.png", dir + "img_2.png"));
        Intent start = new Intent(app, VideoSelectImageActivity.class).putStringArrayListExtra("arrays", slots)
                .putStringArrayListExtra("pass", new ArrayList<>(slots)).putExtra("current", 0);
        VideoSelectImageActivity gallery = Robolectric.buildActivity(VideoSelectImageActivity.class, start).setup().get();

        // all photos first, newest first, then a folder a bucket
        assertEquals(app.getString(R.string.album_all_images), gallery.albumNameView.getText().toString());
        assertEquals(cake.getPath(), gallery.imageAdapter.files.get(0).getPath());
        // Three folders are expected: the all-photos entry plus the Camera and Party buckets.
        assertEquals(3, gallery.allFolders.size());
        gallery.findViewById(R.id.albumClick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The test does not fix the order of the two buckets, so it looks up where Camera sits
        // before tapping it.
        int camera = gallery.allFolders.get(1).getName().equals("Camera") ? 1 : 2;
        ((RecyclerView) gallery.findViewById(R.id.all_folder_recyclerview)).findViewHolderForAdapterPosition(camera).itemView.performClick();
        assertEquals(1, gallery.imageAdapter.getItemCount());
        assertEquals(beach.getPath(), gallery.imageAdapter.files.get(0).getPath());

        // crop: the photo's 9:16 middle (the theme is 540x960) replaces slot 1, the selection moves on
        Intent crop = tapPhoto(gallery, 0);
        assertEquals(beach.getPath(), crop.getStringExtra("mUrl"));
        String cropped = cropScreen(crop, false);
        Bitmap bitmap = BitmapFactory.decodeFile(cropped);
        // The middle 9:16 of a 320x320 photo is 320*9/16 = 180 wide and the full 320 high.
        assertEquals(180, bitmap.getWidth());
        assertEquals(320, bitmap.getHeight());
        // receiveResult feeds the crop result into the gallery as if the crop screen had returned
        // it.
        shadowOf(gallery).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("cropUrl", cropped));

        // full: the photo fitted on its blur, at the theme's size, replaces slot 2
        Intent fit = tapPhoto(gallery, 0);
        // Index 1 shows the selection moved to the second slot after the first crop was accepted.
        assertEquals(1, fit.getIntExtra("index", -1));
        String full = cropScreen(fit, true);
        bitmap = BitmapFactory.decodeFile(full);
        // In full mode the output takes the theme's 540x960 size whatever the source size, here
        // 320x320.
        assertEquals(540, bitmap.getWidth());
        assertEquals(960, bitmap.getHeight());
        shadowOf(gallery).receiveResult(fit, Activity.RESULT_OK, new Intent().putExtra("cropUrl", full));

        assertEquals(Arrays.asList(cropped, full), gallery.selectedPaths);
        // The cropped file lives under a path containing the package name. The full image is named
        // after its slot index, image1.
        assertTrue(cropped.contains(app.getPackageName()) && full.endsWith("image1.png"));

        // a photo's remove badge gives the slot its theme image back; next answers the slots
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = gallery.findViewById(R.id.rv_image_selection);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_image_remove).performClick();
        gallery.findViewById(R.id.cv_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Removing the first photo puts the theme's img_1.png back in slot 0, while slot 1 keeps
        // the full image.
        assertEquals(Arrays.asList(dir + "img_1.png", full), shadowOf(gallery).getResultIntent().getStringArrayListExtra("arrays"));
    }
}
