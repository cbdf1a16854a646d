/*
 * Shows categories as a scrolling list of round icons with titles, where each category name picks
 * its icon. The adapter counts and binds from visibleItems, while allItems holds the full set that
 * CategoryAdapterFilter searches and then swaps into visibleItems. A tap on an icon goes through
 * CategoryClickListener to the VideoSelectListener, which receives the visible list and the tapped
 * position. Both lists start empty and no method here adds to them, so outside code fills them
 * before anything shows.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.video.listener.VideoSelectListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity context;
    public VideoSelectListener listener;
    /**
     * allItems is the unfiltered source; visibleItems is what the list shows, and the filter
     * replaces it as a whole rather than editing it in place.
     */
    public List<VideoData> allItems, visibleItems;

    public CategoryAdapter(Activity context, VideoSelectListener listener) {
        this.visibleItems = new ArrayList<>();
        this.allItems = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    /**
     * The row count follows visibleItems, so after a filter swaps that list and notifies, the list
     * shrinks or grows to match.
     */
    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever builds CategoryViewHolder.
        final CategoryViewHolder categoryViewHolder = (CategoryAdapter.CategoryViewHolder) holder;
        VideoData video = visibleItems.get(i);
        // Icons are chosen by an exact, case-sensitive match on the category name. Each branch
        // hands an icon drawable, a Glide request manager and the logo drawable to
        // AppUtils.loadPlaceholder, then loads the result into the round image. Any other name,
        // including a different casing such as "trending", falls to the last branch and gets the
        // default category icon. The category must not be null, since equals is called on it.
        if (video.getCategory().equals("Trending")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_popular, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("Popular")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_popular_2, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("Festival")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_festival, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("Love")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_love, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("Birthday")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_birthday, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("Lyrical")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_lyricle, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("Particle")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_particle, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("Magical")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_magical, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("Dialogue")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_dialgue, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("God")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_god, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("Anniversary")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_anniversary, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("Wedding")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_wedding, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("Friendship")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_friendship, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else if (video.getCategory().equals("News")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_news, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        } else {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_default_catagory, Glide.with(context), R.drawable.logo))
                    .into(categoryViewHolder.image);
        }
        // The title shows the raw category string, so it reads the same whether or not the name
        // had its own icon.
        categoryViewHolder.title.setText(video.getCategory());
        // A new listener per bind keeps the position bound here; when tapped it reports that
        // position together with whatever visibleItems holds at that moment.
        categoryViewHolder.image.setOnClickListener(new CategoryClickListener(this, i));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one view type, so every row uses the same category layout.
        return new CategoryViewHolder(AppUtils.inflateLayout(parent, R.layout.adapter_home_theme_category, parent, false));
    }

    /**
     * Looks up the image and title views once when a row view is created, so each bind reuses them
     * instead of searching the view tree again.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView image;
        public TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_theme_image);
            title = itemView.findViewById(R.id.tv_theme_name);
        }
    }
}
