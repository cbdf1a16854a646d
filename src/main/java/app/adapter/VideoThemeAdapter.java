/*
 * Shows theme videos as cells with a thumbnail and a name, and reports a thumbnail tap to the
 * OnVideoSelectedListener with the whole list and the tapped index. setVideos replaces the list
 * reference and redraws everything. addVideos appends to the current list and announces only the
 * inserted range. Every cell uses view type 0.
 */
package app.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

import java.util.ArrayList;
import java.util.List;

public class VideoThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public OnVideoSelectedListener listener;
    /**
     * After setVideos this is the caller's list object, so later addVideos calls append to that
     * same list.
     */
    public List<VideoData> videos = new ArrayList();

    public class VideoThemeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView thumbnail;

        public VideoThemeViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_theme_image);
            this.nameText = (TextView) view.findViewById(R.id.tv_theme_name);
        }
    }

    public VideoThemeAdapter(Activity activity, OnVideoSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The old size is read before addAll so it becomes the start of the inserted range, e.g. with
     * 20 items and 10 new ones the call is notifyItemRangeInserted(20, 10).
     */
    public void addVideos(List<VideoData> list) {
        Log.e("jk", "......addAll...newList :: " + list.size());
        int size = this.videos.size();
        this.videos.addAll(list);
        Log.e("jk", "......addAll...effectList :: " + this.videos.size());
        notifyItemRangeInserted(size, list.size());
    }

    /**
     * The list is kept by reference, not copied, and the full redraw fits a list that may have
     * changed anywhere.
     */
    public void setVideos(List<VideoData> list) {
        this.videos = list;
        Log.e("jk", ".........list :: " + list.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        Log.e("jk", "getItemCount:effectList " + this.videos.size());
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoThemeViewHolder videoThemeViewHolder = (VideoThemeViewHolder) holder;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        VideoData videoData = this.videos.get(position);
        ((RequestBuilder) Glide.with(this.activity).load(videoData.getMediaTable()).placeholder((int) R.drawable.gradient1)).into(videoThemeViewHolder.thumbnail);
        videoThemeViewHolder.nameText.setText(videoData.getName());
        // The anonymous listener captures the final position at bind time; a new one replaces it
        // when the view is bound again.
        videoThemeViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's own list is passed, not a copy, so the receiver sees later
                // appends.
                VideoThemeAdapter.this.listener.onVideoSelected(VideoThemeAdapter.this.videos, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoThemeViewHolder(AppUtils.inflateLayout(parent, R.layout.all_video_list_adapter, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type, onCreateViewHolder always builds the same cell.
        return 0;
    }

    /**
     * Receives the full list and the tapped index rather than a single item.
     */
    public interface OnVideoSelectedListener {
        void onVideoSelected(List<VideoData> list, int i);
    }
}
