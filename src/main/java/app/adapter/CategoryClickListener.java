/*
 * Passes a tap on a category icon to the adapter's listener, along with the whole visible list and
 * the position stored when the row was bound.
 */
package app.adapter;

import android.view.View;

public class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final int position;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onVideosSelected(adapter.visibleItems, position);
    }
}
