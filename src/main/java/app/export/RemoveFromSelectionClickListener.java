package app.export;

import android.view.View;

import com.welrelor.moviemakereditor.ImageFolderActivity;

/**
 * Click handler for the selected-images strip that takes the image out of the shared selection.
 */
public class RemoveFromSelectionClickListener implements View.OnClickListener {

    /**
     * adapter associated with the activity's selected image view.
     */
    public final ImageFolderActivity.SelectedAdapter adapter;

    /**
     * position of the image being clicked in the adapter.
     */
    public final int position;

    /**
     * Creates an instance of {@link View.OnClickListener}
     *
     * @param adapter to be notified of selection changes.
     * @param _position of the image being deselected.
     */
    public RemoveFromSelectionClickListener(ImageFolderActivity.SelectedAdapter adapter, int _position) {
        this.adapter = adapter;
        this.position = _position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.app.removeSelectedImage(position);
        // Both adapters and the count are refreshed, so the grid and the strip show the same
        // selection.
        adapter.activity.imageGridAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        adapter.activity.imageCountText.setText("" + adapter.activity.app.selectedImages.size());
    }
}
