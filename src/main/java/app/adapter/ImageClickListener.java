/*
 * Handles a tap on one image in the picker grid by passing that image's path to the picker
 * activity's crop step. It reacts only when the adapter's context is the picker activity.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import com.welrelor.maker.activity.VideoSelectImageActivity;

public class ImageClickListener implements View.OnClickListener {
    public final ImageListAdapter adapter;
    public final int position;

    public ImageClickListener(ImageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context instanceof VideoSelectImageActivity) {
            Log.i("kkkk","jjj-000-111-");
            ImageListAdapter imageListAdapter = adapter;
            VideoSelectImageActivity videoSelectImageActivity = (VideoSelectImageActivity) imageListAdapter.context;
            // The path is read from the adapter's files at tap time, so after a folder switch it
            // comes from the newly shown list.
            String path = imageListAdapter.files.get(position).getPath();
            videoSelectImageActivity.openImageCrop(path);
        }
    }
}
