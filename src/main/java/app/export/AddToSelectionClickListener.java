package app.export;

import android.view.View;

import app.video.maker.image.ImageItem;

import com.welrelor.moviemakereditor.ImageFolderActivity;

/**
 * Grid click handler that appends the image to the app-wide selection. The same item can be added
 * again, and selectionNumber counts how many times it is in the list.
 */
public class AddToSelectionClickListener implements View.OnClickListener {

    /**
     * adapter associated with the activity's grid images view.
     */
    public final ImageFolderActivity.ImageGridAdapter adapter;

    /**
     * image item associated with this click listener.
     */
    public final ImageItem item;

    /**
     * Creates an instance of {@link View.OnClickListener}
     *
     * @param adapter to be notified of selection changes.
     * @param _item to add to the selection.
     */
    public AddToSelectionClickListener(ImageFolderActivity.ImageGridAdapter adapter, ImageItem _item) {
        this.adapter = adapter;
        item = _item;
    }

    @Override
    public void onClick(View v) {
        // The list is changed first, so the count text and both adapters redraw from the updated
        // selection.
        adapter.activity.app.selectedImages.add(item);
        ++item.selectionNumber;
        adapter.activity.imageCountText.setText("" + adapter.activity.app.selectedImages.size());
        adapter.activity.selectedAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }
}
