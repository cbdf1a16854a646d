/*
 * Handles a tap on a selected image's remove control. It copies the path at the same position in
 * the activity's addedPaths back into selectedPaths, then points the selection adapter at
 * selectedPaths and redraws it. position must be valid in both lists, and the adapter's context is
 * cast to the picker activity without a check.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import com.welrelor.maker.activity.VideoSelectImageActivity;

public class ImageRestoreClickListener implements View.OnClickListener {
    public final ImageSelectAdapter adapter;
    public final int position;

    public ImageRestoreClickListener(ImageSelectAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        VideoSelectImageActivity videoSelectImageActivity = (VideoSelectImageActivity) this.adapter.context;
        int position = this.position;
        Log.i("ppp--", "tempArrays-" + videoSelectImageActivity.addedPaths.get(position));
        videoSelectImageActivity.playTapSound();
        // E.g. if slot 2 of selectedPaths holds an edited copy, it gets the path from slot 2 of
        // addedPaths again.
        videoSelectImageActivity.selectedPaths.set(position, videoSelectImageActivity.addedPaths.get(position));
        ImageSelectAdapter imageSelectAdapter = videoSelectImageActivity.selectionAdapter;
        imageSelectAdapter.imagePaths = videoSelectImageActivity.selectedPaths;
        imageSelectAdapter.notifyDataSetChanged();
    }
}
