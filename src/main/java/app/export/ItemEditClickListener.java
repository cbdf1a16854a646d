package app.export;

import android.app.Activity;
import android.view.View;

import app.video.maker.image.ImageItem;

/**
 * The host Activity must implement SelectedItemsAdapter.EditRequestListener.
 */
public class ItemEditClickListener implements View.OnClickListener {

    /**
     * position of the image in activity's selected images list.
     */
    public final int position;

    /**
     * holds the details of the selected image.
     */
    public final ImageItem item;

    /**
     * viewholder for this edit button.
     */
    public final SelectedItemsAdapter.ItemViewHolder holder;

    /**
     * Creates an instance of {@link View.OnClickListener}
     * object to listen to click events for the edit image button.
     *
     * @param adapter
     * @param _holder
     * @param pos  of the image to be edited.
     * @param _item to be edited.
     */
    public ItemEditClickListener(SelectedItemsAdapter adapter, SelectedItemsAdapter.ItemViewHolder _holder, int pos, ImageItem _item) {
        holder = _holder;
        position = pos;
        item = _item;
    }

    @Override
    public void onClick(View view) {
        // The holder's context must be that Activity. A wrapped context or a non-implementing
        // activity throws ClassCastException.
        Activity activity = (Activity) (holder.itemView.getContext());
        ((SelectedItemsAdapter.EditRequestListener) activity).onEditRequested(position, item.path);
    }
}
