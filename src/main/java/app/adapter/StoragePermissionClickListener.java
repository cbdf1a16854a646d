/*
 * Handles a tap on a theme image slot. It plays the tap sound, stores the slot index in the
 * activity's pendingImageIndex, then opens the image selector if write-storage permission is
 * already granted, or requests it otherwise. Because the index is stored before the request, the
 * activity can still reach the same slot when the permission result arrives later under request
 * code 3.
 */
package app.adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.home.VideoMakerListener;

import com.welrelor.maker.activity.VideoMakerActivity;

public class StoragePermissionClickListener implements View.OnClickListener {
    public final LocalImageAdapter adapter;
    public final int position;

    public StoragePermissionClickListener(LocalImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's host must be a VideoMakerListener, or this cast throws.
        VideoMakerListener listener = (VideoMakerListener) adapter.host;
        listener.activity.playTapSound();
        VideoMakerActivity activity = listener.activity;
        activity.pendingImageIndex = position;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            VideoMakerActivity grantedActivity = listener.activity;
            grantedActivity.openImageSelector(grantedActivity.pendingImageIndex);
        } else {
            // The result comes back to the activity's permission-result callback with request code
            // 3.
            ActivityCompat.requestPermissions(listener.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
        }
    }
}
