/*
 * RecyclerView adapter listing saved videos from a list of VideoItem entries. Each bound row shows
 * a thumbnail loaded from the item's path, its title and formatted duration, and gets click,
 * delete and rename listeners built with the row's position. Those listeners read and change
 * videos and context through the public fields, so this list is what every row shows.
 */
package app.export;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Changed in place by the delete and rename listeners, which then notify the adapter so rows
     * rebind.
     */
    public List<VideoItem> videos;
    public Context context;

    public VideoListAdapter(List<VideoItem> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    /**
     * Depth-first delete: children go first so each directory is empty by the time its own delete
     * runs; a plain file skips the loop. The result of each delete() is not checked.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates VideoViewHolder instances.
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        Glide.with(context)
                .load(videos.get(position).path)
                .thumbnail(0.1F)
                .into(viewHolder.thumbnail);
        viewHolder.nameView.setText(videos.get(position).title);
        viewHolder.durationView.setText(MediaFileUtils.formatDuration(videos.get(position).totalTime));
        // Listeners capture the bind-time position, and each rebind replaces the ones set by
        // earlier binds of the same holder.
        viewHolder.itemLayout.setOnClickListener(new OpenPreviewClickListener(this, position));
        viewHolder.deleteButton.setOnClickListener(new DeleteVideoListener(this, position));
        viewHolder.renameButton.setOnClickListener(new RenameVideoListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row use the parent's layout params
        // without being added twice.
        return new VideoViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_myvideo, parent, false));
    }


    /**
     * Looks up a row's views once when it is inflated so binding only sets their content.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView nameView;
        public TextView durationView;
        public ImageView renameButton;
        public ImageView deleteButton;
        public RelativeLayout itemLayout;


        public VideoViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.img_itemvideo);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.durationView = (TextView) view.findViewById(R.id.duration);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.lay_item);
            this.renameButton = (ImageView) view.findViewById(R.id.rename);
            this.deleteButton = (ImageView) view.findViewById(R.id.delete);
        }
    }
}
