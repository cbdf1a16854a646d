/*
 * Shows the chosen image paths as a strip, decoding each file to a bitmap on bind, and marks one
 * slot as current. selectedPosition is static, so every instance shares it; the constructor sets
 * it and SelectImageClickListener changes it on a tap. A path containing the app's package name
 * shows the remove control, wired to ImageRestoreClickListener, and any other path shows the
 * select frame. Tapping the image itself goes to SelectImageClickListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.welrelor.moviemakereditor.R;

import java.util.ArrayList;

public class ImageSelectAdapter extends RecyclerView.Adapter {
    /**
     * Index of the highlighted slot, shared by every instance because it is static; it is compared
     * against the bind position, so it is meaningful only while it falls within imagePaths.
     */
    public static int selectedPosition;
    public Context context;
    public ArrayList<String> imagePaths = new ArrayList<>();

    public class ImageSelectViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout removeFrame;
        public ImageView selectedIcon;
        public ImageView selectedImage;
        public FrameLayout selectFrame;

        public ImageSelectViewHolder(View view) {
            super(view);
            removeFrame = (FrameLayout) view.findViewById(R.id.fl_image_remove);
            this.selectedImage = (ImageView) view.findViewById(R.id.iv_selected);
            this.selectedIcon = (ImageView) view.findViewById(R.id.iv_selected_icon);
            this.selectFrame = (FrameLayout) view.findViewById(R.id.fl_image_select);
        }
    }

    /**
     * pos becomes the highlighted slot for all instances, not only this one.
     */
    public ImageSelectAdapter(Context context, int pos) {
        this.context = context;
        ImageSelectAdapter.selectedPosition = pos;
    }

    @Override
    public int getItemCount() {
        ArrayList<String> arrayList = this.imagePaths;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ImageSelectViewHolder) holder).selectedImage.setImageBitmap(BitmapFactory.decodeFile(this.imagePaths.get(position), new BitmapFactory.Options()));
        String str = this.imagePaths.get(position);
        Log.i("ppp--","str-"+str);
        // Only the slot equal to selectedPosition shows the icon; the else branch hides it on a
        // recycled view that showed it before.
        if (position == selectedPosition) {
            ((ImageSelectViewHolder) holder).selectedIcon.setVisibility(View.VISIBLE);
        } else {
            ((ImageSelectViewHolder) holder).selectedIcon.setVisibility(View.GONE);
        }
        Log.i("rrrrr","path-"+str.contains(this.context.getPackageName()));
        // A path containing the package name is taken as a file in the app's own storage and gets
        // the remove control; any other path gets the select frame, and each branch sets both
        // frames so recycled views do not keep the old state.
        if (!str.contains(this.context.getPackageName())) {
            ((ImageSelectViewHolder) holder).removeFrame.setVisibility(View.GONE);
            ((ImageSelectViewHolder) holder).selectFrame.setVisibility(View.VISIBLE);
        } else {
            ((ImageSelectViewHolder) holder).removeFrame.setVisibility(View.VISIBLE);
            ((ImageSelectViewHolder) holder).selectFrame.setVisibility(View.GONE);
        }
        ((ImageSelectViewHolder) holder).removeFrame.setOnClickListener(new ImageRestoreClickListener(this, position));
        ((ImageSelectViewHolder) holder).selectedImage.setOnClickListener(new SelectImageClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ImageSelectViewHolder(AppUtils.inflateLayout(parent, R.layout.image_select_adapter, parent, false));
    }
}
