/*
 * Shows a single video as a thumbnail with its name, loading the image with Glide from the value
 * returned by getMediaTable. Tapping the thumbnail reports the video through VideoClickListener to
 * the VideoSelectListener.
 */
package app.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.video.listener.VideoSelectListener;

import com.bumptech.glide.Glide;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity context;
    public VideoSelectListener listener;
    /**
     * The one video displayed; it must be assigned before the first bind, since onBindViewHolder
     * reads it without a null check.
     */
    public VideoData video;

    public VideoAdapter(Activity context, VideoSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whether or not video is set.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final VideoViewHolder videoViewHolder = (VideoAdapter.VideoViewHolder) holder;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = (displayMetrics.widthPixels / 2);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, context.getResources().getDisplayMetrics());
        // The media-table value is used directly as the Glide load source for the thumbnail.
        String videoUrl = video.getMediaTable();


        Log.i("555--", "videoUrl---" + video.getMediaTable());

        Glide.with(context).load(videoUrl).into(videoViewHolder.thumbnail);
        videoViewHolder.name.setText(video.getName());
        // The listener keeps this adapter and the position, which is always 0 here because there
        // is one row.
        videoViewHolder.thumbnail.setOnClickListener(new VideoClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(AppUtils.inflateLayout(parent, R.layout.all_video_list_adapter, parent, false));
    }

    /**
     * Caches the thumbnail and name views found in the inflated all_video_list_adapter layout.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView name;


        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_theme_image);
            name = (TextView) itemView.findViewById(R.id.tv_theme_name);

        }
    }
}
