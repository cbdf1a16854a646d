package app.export;

import android.view.View;

/**
 * position is the one captured at bind time.
 */
public class ItemRemoveClickListener implements View.OnClickListener {

    /**
     * adapter associated with the activity's RecyclerView.
     */
    public final SelectedItemsAdapter adapter;

    /**
     * position displayed by this viewholder.
     */
    public final int position;

    /**
     * Creates an instance of {@link View.OnClickListener}
     * object to listen to click events for the remove image button.
     *
     * @param adapter
     * @param _position of the item displayed by the viewholder.
     */
    public ItemRemoveClickListener(SelectedItemsAdapter adapter, int _position) {
        this.adapter = adapter;
        position = _position;
    }

    @Override
    public void onClick(View view) {
        adapter.app.removeSelectedImage(position);
        // Rebinding every row gives each listener the position shifted by the removal.
        adapter.notifyDataSetChanged();
    }
}
