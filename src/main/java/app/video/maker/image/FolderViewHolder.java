/*
 * Holds a folder cell's cover image, count text and name text, found once in the inflated layout
 * so that each bind reuses them.
 */
package app.video.maker.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrelor.moviemakereditor.R;

public class FolderViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView countText;
    public TextView nameText;

    public FolderViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        countText = itemView.findViewById(R.id.count);
        nameText = itemView.findViewById(R.id.name);
    }
}
