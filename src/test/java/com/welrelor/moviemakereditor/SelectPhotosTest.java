/*
 * Tests picking photos by folder and then arranging them, with the images table served by a
 * ContentProvider registered under the MediaStore authority. The @Before method writes five 8x8
 * PNG files under DCIM and inserts one row per file with its path, name, folder name and folder
 * id. It then clears the app's selection, sets MediaFileUtils.itemCount to 1 and calls
 * app.loadImages, as the comment there says the home screen does. MyApplication carries shared
 * state: selectedImages takes picks from ImageFolderActivity to ImageEditActivity, and
 * getImagesForBucket returns one folder's items. tap and text idle the looper first so pending
 * adapter changes have bound their holders.
 */
package com.welrelor.moviemakereditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.export.MediaFileUtils;
import app.video.maker.image.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J5 (pick photos by folder) and J6 (arrange the picked photos), with photos in MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotosTest {
    MyApplication app;

    /** The device's MediaStore images table. */
    public static class Gallery extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return uri; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                // A column the row lacks comes back null, because ContentValues.get returns null
                // for an absent key.
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void photosInMediaStore() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Registering under MediaStore.AUTHORITY sends the EXTERNAL_CONTENT_URI inserts and
        // queries below to this provider.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        String[][] photos = {{"Camera", "c1.png"}, {"Camera", "c2.png"}, {"Camera", "c3.png"}, {"Camera", "anim.gif"},
                {"WhatsApp", "w1.png"}};
        for (String[] photo : photos) {
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + photo[0] + "/" + photo[1]);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, photo[1]);
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, photo[0]);
            // The folder id is the decimal String.hashCode of the folder name, the same value
            // arrangesPickedPhotos passes to getImagesForBucket.
            values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(photo[0].hashCode()));
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // what the home screen's "create" entry does
        app.selectedImages.clear();
        MediaFileUtils.itemCount = 1;
        app.loadImages();
    }

    static void tap(RecyclerView list, int position, int viewId) {
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(RecyclerView list, int position, int viewId) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    @Test
    public void picksPhotosByFolder() {
        ImageFolderActivity activity = Robolectric.buildActivity(ImageFolderActivity.class).setup().get();
        RecyclerView folders = activity.findViewById(R.id.folderRecycler);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        TextView count = activity.findViewById(R.id.tvImageCount);

        assertEquals(2, folders.getAdapter().getItemCount());
        // Folder order is not assumed, so Camera's position is taken from the first row's name.
        int camera = text(folders, 0, R.id.name).equals("Camera") ? 0 : 1;
        // "3" although four rows name Camera: the gif is not counted.
        assertEquals("3", text(folders, camera, R.id.count));
        assertEquals("WhatsApp", text(folders, 1 - camera, R.id.name));

        tap(folders, camera, 0);
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.selected_list)).getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount());

        // Photo 0 is tapped once and photo 1 twice. The second tap picks photo 1 again rather than
        // unpicking it, so it shows "02", photo 2 shows nothing, and the total is 3.
        tap(grid, 0, R.id.image);
        tap(grid, 1, R.id.image);
        tap(grid, 1, R.id.image);
        assertEquals("01", text(grid, 0, R.id.count));
        assertEquals("02", text(grid, 1, R.id.count));
        assertEquals("", text(grid, 2, R.id.count));
        assertEquals("3", count.getText().toString());

        // tapping a picked thumbnail takes it out again
        RecyclerView selected = activity.findViewById(R.id.selected_rcy);
        // Position 2 of the picked strip is the second pick of photo 1. Removing it brings that
        // photo back to "01" and the total to 2.
        tap(selected, 2, R.id.clickArea);
        assertEquals("01", text(grid, 1, R.id.count));
        assertEquals("2", count.getText().toString());

        activity.findViewById(R.id.toolbar_next).performClick();
        // Two picks are refused with a toast and start nothing, while a third pick lets "next"
        // open ImageEditActivity.
        assertEquals(activity.getString(R.string.select_more_than_2_images_for_create_video), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        tap(grid, 2, R.id.image);
        activity.findViewById(R.id.toolbar_next).performClick();
        assertEquals(ImageEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first back press returns from the photo grid to the folder list, and the second
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, folders.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arrangesPickedPhotos() {
        // Puts the Camera items into the selection directly, raising each selectionNumber as a tap
        // would, without opening the picker.
        for (ImageItem item : app.getImagesForBucket(String.valueOf("Camera".hashCode()))) {
            item.selectionNumber++;
            app.selectedImages.add(item);
        }
        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.selected_grid);
        assertEquals(3, list.getAdapter().getItemCount());

        tap(list, 1, R.id.img_edit);
        // The edit button starts a chooser that wraps an ACTION_EDIT intent, whose data path is
        // the photo at that position.
        Intent edit = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(app.selectedImages.get(1).path, edit.getData().getPath());

        // Closing position 0 removes c1.png, so c2.png becomes first. After idling, the close
        // button on the new first row is hidden.
        tap(list, 0, R.id.close);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(app.selectedImages.get(0).path.endsWith("c2.png"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close).getVisibility());

        activity.findViewById(R.id.toolbar_next).performClick();
        // Going on keeps itemCount at 1 and starts the song list activity named here as a string.
        assertEquals(1, MediaFileUtils.itemCount);
        assertEquals("com.welrelor.moviemakereditor.song.AllSongActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
