/*
 * Handles a tap on a folder row. When the adapter's activity is the image picker, it plays the tap
 * sound, collapses the folder list, shows the chosen folder's name and switches the picker's image
 * grid to that folder's files. position indexes the activity's allFolders, so that list must be in
 * the same order as the adapter's list. With any other activity the tap does nothing.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

import com.welrelor.maker.activity.VideoSelectImageActivity;
import com.welrelor.moviemakereditor.R;

public class AlbumFolderClickListener implements View.OnClickListener {
    public final AlbumFolderAdapter adapter;
    public final int position;

    public AlbumFolderClickListener(AlbumFolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity instanceof VideoSelectImageActivity) {
            Log.i("kkkk","jjj-000-111-");
            VideoSelectImageActivity videoSelectImageActivity = (VideoSelectImageActivity) adapter.activity;
            int position = this.position;
            videoSelectImageActivity.playTapSound();
            // The arrow is set back to drop-down because the folder list is hidden two steps
            // later.
            videoSelectImageActivity.arrowIcon.setBackgroundResource(R.drawable.ic_arrow_drop_down);
            videoSelectImageActivity.albumNameView.setText(videoSelectImageActivity.allFolders.get(position).getName());
            videoSelectImageActivity.folderListView.setVisibility(View.GONE);
            // The activity field and the grid adapter's files are given the same list object, then
            // the whole grid is redrawn.
            videoSelectImageActivity.imageFiles = videoSelectImageActivity.allFolders.get(position).getAlbumFiles();
            videoSelectImageActivity.imageAdapter.files = videoSelectImageActivity.imageFiles;
            videoSelectImageActivity.imageAdapter.notifyDataSetChanged();
        }
    }
}
