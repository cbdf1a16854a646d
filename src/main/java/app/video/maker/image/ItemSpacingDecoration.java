/*
 * Gives every item the same inset on all four sides, 2 dp converted to pixels; at density 3 that
 * is 6 px, so neighbouring items sit 12 px apart.
 */
package app.video.maker.image;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public int space;

    public ItemSpacingDecoration(Context context) {
        space = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
