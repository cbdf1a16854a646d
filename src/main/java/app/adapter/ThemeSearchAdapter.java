/*
 * Lists theme search results as rows with a name and a circular Glide thumbnail loaded from the
 * item's media table value, and routes each row tap to ThemeClickListener with its position.
 * videos is set from outside and is not null-checked, so it must be assigned before the list is
 * laid out.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ThemeSearchAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * ThemeClickListener reads this same list when a row is tapped.
     */
    public List<VideoData> videos;

    public class ThemeSearchViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CircleImageView thumbnail;

        public ThemeSearchViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.thumbnail = (CircleImageView) view.findViewById(R.id.iv_theme_image);
        }
    }

    public ThemeSearchAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ThemeSearchViewHolder themeSearchViewHolder = (ThemeSearchViewHolder) holder;
        ThemeSearchViewHolder themeSearchViewHolder2 = themeSearchViewHolder;
        // DiskCacheStrategy.ALL on the following load keeps both the fetched source and the
        // resized image on disk, so a row scrolled back into view can load from cache.
        themeSearchViewHolder2.titleView.setText(this.videos.get(position).getName());
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.activity).load(this.videos.get(position).getMediaTable()).diskCacheStrategy(DiskCacheStrategy.ALL)).placeholder((int) R.drawable.logo)).into(themeSearchViewHolder.thumbnail);
        // A new listener per bind captures this row's position for the detail screen.
        themeSearchViewHolder.itemView.setOnClickListener(new ThemeClickListener(this,position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ThemeSearchViewHolder(AppUtils.inflateLayout(parent, R.layout.adapter_theme_search, parent, false));
    }
}
