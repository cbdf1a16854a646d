package base.widget.list;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the theme search lists: RecyclerView's default add/remove/move/change animations.
 */
public class ListItemAnimator extends DefaultItemAnimator {
}
