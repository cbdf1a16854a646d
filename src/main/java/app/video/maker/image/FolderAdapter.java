/*
 * Lists one cell per image bucket in MyApplication.imagesByBucket. Each cell shows the bucket's
 * first image as a centre-cropped cover loaded by Glide, that image's name as the title, and the
 * bucket's image count. A tap passes the bucket id and that name to the FolderClickListener.
 */
package app.video.maker.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welrelor.moviemakereditor.MyApplication;
import com.welrelor.moviemakereditor.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {
    public Context context;
    public FolderClickListener listener;
    public ArrayList<String> bucketIds;

    public FolderAdapter(Context context, FolderClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Bucket ids are copied once, in the map's key order, so buckets added to the map later
        // are not shown until a new adapter is made.
        bucketIds = new ArrayList<>(MyApplication.imagesByBucket.keySet());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(AppUtils.inflateLayout(parent, R.layout.folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        final String bucketId = bucketIds.get(position);
        final ArrayList<ImageItem> items = MyApplication.imagesByBucket.get(bucketId);

        // Each listed bucket must hold at least one image, because item 0 is read without a check.
        Glide.with(context).load(items.get(0).path)
                .apply(new RequestOptions().centerCrop())
                .into(viewHolder.image);
        viewHolder.nameText.setText(items.get(0).name);
        viewHolder.countText.setText(String.valueOf(items.size()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFolderClick(bucketId, items.get(0).name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bucketIds.size();
    }
}
