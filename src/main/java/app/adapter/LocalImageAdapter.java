/*
 * Shows a theme's numbered image slots, one per entry in paths. Each slot shows its decoded image,
 * or an add-picture icon when its path is empty. It shows an edit icon instead of the select frame
 * when the path contains the app's package name. The constructor separately collects into
 * savedImagePaths the sorted absolute paths of files whose names contain "img_" in the theme's
 * folder, named after fileName without its extension. paths is filled from outside, and a slot tap
 * goes to StoragePermissionClickListener, which needs host to be a VideoMakerListener.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;
import app.util.AppUtils;
import app.video.listener.MarkerListener;

import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class LocalImageAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * StoragePermissionClickListener casts this to VideoMakerListener, so any other MarkerListener
     * makes a slot tap throw.
     */
    public MarkerListener host;
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * Filled once in the constructor and not touched again in this adapter.
     */
    public ArrayList<String> savedImagePaths = new ArrayList<>();

    public class LocalImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView editIcon;
        public TextView numberText;
        public ImageView selectedIcon;
        public FrameLayout selectFrame;

        public LocalImageViewHolder(View view) {
            super(view);
            this.editIcon = (ImageView) view.findViewById(R.id.iv_selected_edit);
            this.selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
            this.selectFrame = (FrameLayout) view.findViewById(R.id.fl_image_select);
            this.numberText = (TextView) view.findViewById(R.id.txtNumber);
        }
    }

    public LocalImageAdapter(Activity activity, String fileName, MarkerListener host) {
        this.activity = activity;
        this.host = host;
        String path = AppHelper.getThemesFolder(activity);
        // The folder is named after fileName with its extension dropped, e.g. "beach.zip" gives
        // the folder "beach" under the themes folder; fileName must contain a dot, since
        // substring(0, -1) throws.
        File file = new File(path + fileName.substring(0, fileName.lastIndexOf(".")));
        if (file.exists()) {
            for (File child : file.listFiles()) {
                // contains matches "img_" anywhere in the name, not only as a prefix.
                if (child.getName().contains("img_")) {
                    savedImagePaths.add(child.getAbsolutePath());
                    Log.e("TAG", "File path : " + child.getAbsolutePath());
                }
            }
            // The sort is by string order, so "img_10" comes before "img_2".
            Collections.sort(savedImagePaths);
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<String> arrayList = this.paths;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView textView = ((LocalImageViewHolder) holder).numberText;
        // Slots are numbered from 1 for display, so position 0 shows "1".
        textView.setText(String.valueOf((position + 1)));
        // An empty path marks a slot with no image yet, which gets the add icon instead of a
        // decoded bitmap.
        if (paths.get(position) != "") {
            LocalImageViewHolder localImageViewHolder = (LocalImageViewHolder) holder;
            localImageViewHolder.selectedIcon.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), new BitmapFactory.Options()));
        } else {
            LocalImageViewHolder localImageViewHolder2 = (LocalImageViewHolder) holder;
            localImageViewHolder2.selectedIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_add_pic));
        }
        // An empty path does not contain the package name, so an unfilled slot also shows the
        // select frame; each branch sets both views so a recycled row does not keep the old state.
        if (!paths.get(position).contains(activity.getPackageName())) {
            LocalImageViewHolder localImageViewHolder3 = (LocalImageViewHolder) holder;
            localImageViewHolder3.selectFrame.setVisibility(View.VISIBLE);
            localImageViewHolder3.editIcon.setVisibility(View.GONE);
        } else {
            LocalImageViewHolder localImageViewHolder4 = (LocalImageViewHolder) holder;
            localImageViewHolder4.selectFrame.setVisibility(View.GONE);
            localImageViewHolder4.editIcon.setVisibility(View.VISIBLE);
        }
        ((LocalImageViewHolder) holder).selectedIcon.setOnClickListener(new StoragePermissionClickListener(this,position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new LocalImageViewHolder(AppUtils.inflateLayout(parent, R.layout.adapter_image_selection, parent, false));
    }
}
