/*
 * Holds an image cell's picture and the separate view that takes its clicks, found once when the
 * holder is made.
 */
package app.video.maker.image;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrelor.moviemakereditor.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public View clickArea;

    public ImageViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        clickArea = itemView.findViewById(R.id.clickArea);
    }
}
