/*
 * Shows the images in MyApplication.selectedImages as a RecyclerView grid. Each cell has a
 * Glide-loaded thumbnail, a remove button and an edit button. The adapter keeps no list of its
 * own: the count and each item are read from the shared application list at bind time, so changes
 * made elsewhere appear after notifyDataSetChanged. Remove clicks go to ItemRemoveClickListener,
 * which edits that list and refreshes this adapter; edit clicks go to the hosting activity through
 * EditRequestListener.
 */
package app.export;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.video.maker.image.ImageItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.welrelor.moviemakereditor.MyApplication;
import com.welrelor.moviemakereditor.R;

import java.util.ArrayList;

public class SelectedItemsAdapter extends RecyclerView.Adapter {
    public MyApplication app = MyApplication.getInstance();

    public LayoutInflater inflater;
    public RequestManager glideManager;

    public SelectedItemsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        glideManager = Glide.with(context);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so the list must not change without a
        // notify call before the next layout.
        return app.selectedImages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.selecteditem_grid, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        if (getItemViewType(viewType) == 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ImageItem image;
        ItemViewHolder vh = (ItemViewHolder) holder;
        // Resets visibility, because a recycled view may have been made invisible when it was
        // created.
        vh.itemView.setVisibility(View.VISIBLE);

        ArrayList<ImageItem> selectedImages = this.app.selectedImages;
        // A position past the end of the list binds an empty ImageItem instead of throwing.
        if (selectedImages.size() <= position) {
            image = new ImageItem();
        } else {
            image = selectedImages.get(position);
        }

        this.glideManager.load(image.path).into(vh.thumbView);
        // The close button shows only when more than two images are selected: with three it shows,
        // with two it is hidden, so removal stops at two.
        if (getItemCount() > 2) {
            vh.closeButton.setVisibility(View.VISIBLE);
        } else {
            vh.closeButton.setVisibility(View.GONE);
        }
        // The listeners capture the position at bind time. Removal calls notifyDataSetChanged,
        // which rebinds every row with its current position.
        vh.closeButton.setOnClickListener(new ItemRemoveClickListener(this, position));
        vh.editButton.setOnClickListener(new ItemEditClickListener(this, vh, position, image));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView thumbView;
        public ImageView removeButton;
        public RelativeLayout editButton, closeButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbView = itemView.findViewById(R.id.imgV_thumb);
            removeButton = itemView.findViewById(R.id.imgView_remove);
            editButton = itemView.findViewById(R.id.img_edit);
            closeButton = itemView.findViewById(R.id.close);
        }
    }

    /**
     * The activity that owns the RecyclerView must implement this interface, because
     * ItemEditClickListener casts the view's context to it and passes the position and the image
     * path.
     */
    public interface EditRequestListener {
        void onEditRequested(int position, String str);
    }
}
