/*
 * Shows a grid of image files from the files list, each loaded by Glide with a center crop, and
 * hands taps to ImageClickListener with the tapped position. The folder click listener replaces
 * files from outside and then calls notifyDataSetChanged, so the adapter keeps no list of its own
 * beyond that field.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welrelor.maker.modalclass.AlbumFile;
import com.welrelor.moviemakereditor.R;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Starts empty so the grid shows no cells before a folder is chosen.
     */
    public ArrayList<AlbumFile> files = new ArrayList<>();

    public ImageListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells instead of failing.
        ArrayList<AlbumFile> arrayList = this.files;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // centerCropTransform fills the cell and trims the longer side of the image; the click
        // listener is set on the image view, not the whole row.
        Glide.with(this.context).load(this.files.get(position).getPath()).apply(RequestOptions.centerCropTransform()).into(((ImageViewHolder) holder).selectedImage);
        ((ImageViewHolder) holder).selectedImage.setOnClickListener(new ImageClickListener(this,position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ImageViewHolder(AppUtils.inflateLayout(parent, R.layout.adapter_image_select, parent, false));
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectedImage;

        public ImageViewHolder(View view) {
            super(view);
            this.selectedImage = (ImageView) view.findViewById(R.id.iv_selected);
        }
    }
}
