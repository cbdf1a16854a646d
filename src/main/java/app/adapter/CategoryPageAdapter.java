/*
 * Lists categories on the home screen and opens the screen of videos for whichever category is
 * tapped. Rows are counted and bound from items, while allItems keeps a separate copy that each
 * filter returned by getFilter searches before swapping its result into items. Binding sets the
 * title, picks an icon by category name and highlights only the first row. A tap plays a short
 * sound when a shared preference allows it, then starts VideoAllActivityActivity with the tapped
 * row's id, title and a search-source tag.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.export.MediaFileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welrelor.maker.activity.VideoAllActivityActivity;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CategoryPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The list being shown; it starts as the caller's own list and is later replaced by filter
     * results.
     */
    public List<VideoData> items;
    /**
     * Filled once in the constructor and not changed afterwards by this class, so each filter
     * searches the full starting set.
     */
    public List<VideoData> allItems = new ArrayList<>();
    public Activity activity;

    /**
     * allItems receives a copy of the passed entries, while items keeps the caller's list object
     * itself, so edits the caller makes to that list show up in items until a filter replaces it.
     */
    public CategoryPageAdapter(final Activity activity, final List<VideoData> arrayList) {
        this.activity = activity;
        this.allItems.addAll(arrayList);
        this.items = arrayList;
    }

    /**
     * A new Filter is built on each call; every one of them reads allItems and writes items on
     * this adapter.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {

                // Same rule as the other category filter: a null constraint fails at toString, an
                // empty one yields allItems, and any other keeps categories containing it ignoring
                // case, so "fest" keeps "Festival".
                String key = charSequence.toString();
                List<VideoData> filtered;
                if (key.isEmpty()) {
                    filtered = allItems;
                } else {
                    List<VideoData> results = new ArrayList<>();
                    for (VideoData videoData : allItems) {
                        if (videoData.getCategory().toLowerCase().contains(key.toLowerCase())) {
                            results.add(videoData);
                        }
                    }
                    filtered = results;
                }

                // the UI thread's list changes only in publishResults
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // After an empty search, items becomes allItems, the copy, not the list first
                // passed in.
                items = (ArrayList<VideoData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        // The cast holds since onCreateViewHolder only creates PageViewHolder.
        PageViewHolder viewHolder = (PageViewHolder) holder;
        viewHolder.title.setText(items.get(i).getCategory());

        // Icon selection matches CategoryAdapter: exact, case-sensitive names, each handed with
        // the logo drawable to AppUtils.loadPlaceholder, and anything unmatched gets the default
        // category icon.
        if (items.get(i).getCategory().equals("Trending")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_popular, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("Popular")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_popular_2, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("Festival")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_festival, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("Love")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_love, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("Birthday")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_birthday, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("Lyrical")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_lyricle, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("Particle")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_particle, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("Magical")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_magical, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("Dialogue")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_dialgue, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("God")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_god, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("Anniversary")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_anniversary, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("Wedding")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_wedding, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("Friendship")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_friendship, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else if (items.get(i).getCategory().equals("News")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_news, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        } else {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_default_catagory, Glide.with(activity), R.drawable.logo))
                    .into(viewHolder.image);
        }

        // Only the row at position 0 gets the round_home_selector background. The else branch
        // clears it, because row views are recycled and one that last showed position 0 would
        // otherwise keep the highlight at another position.
        if (i == 0) {
            viewHolder.image.setBackgroundResource(R.drawable.round_home_selector);
        } else {
            viewHolder.image.setBackgroundResource(0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageViewHolder(AppUtils.inflateLayout(parent, R.layout.adapter_home_page, parent, false));
    }

    /**
     * An inner, non-static class so its click handler can read the adapter's activity and current
     * items.
     */
    public class PageViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CircleImageView image;

        public PageViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (CircleImageView) itemView.findViewById(R.id.iv_theme_image);
            // The listener is set once per created view and looks up the row with
            // getAdapterPosition at tap time, so it follows whatever row the recycled view now
            // shows.
            itemView.findViewById(R.id.linLanguageParent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Preference file "TapSound" is opened in mode 0 (private); key "TAP" defaults
                    // to 1, so the sound plays unless a different value has been stored.
                    SharedPreferences preferences = activity.getSharedPreferences("TapSound", 0);
                    int isTapOn = preferences.getInt("TAP", 1);
                    MediaPlayer mediaPlayer;
                    if (isTapOn == 1) {
                        mediaPlayer = MediaPlayer.create(activity, R.raw.button_tap);
                        // Each tap creates its own player and releases it once playback completes,
                        // so no player is kept between taps.
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.start();
                    }

                    // The extras are id, title, searchFrom and the category under
                    // MediaFileUtils.savedFilePathKey; the title and that last extra carry the
                    // same category string.
                    Intent intent = new Intent(activity, VideoAllActivityActivity.class);
                    intent.putExtra("id", items.get(getAdapterPosition()).getId());
                    intent.putExtra("title", items.get(getAdapterPosition()).getCategory());
                    // searchFrom is chosen ignoring case: "Latest" or "latest" gives FromLatest,
                    // "Popular" gives FromPopular, and every other name, "Trending" included,
                    // gives fromMainCategory. This differs from the case-sensitive icon match
                    // above.
                    if (items.get(getAdapterPosition()).getCategory().equalsIgnoreCase("Latest")) {
                        intent.putExtra("searchFrom", "FromLatest");
                    } else if (items.get(getAdapterPosition()).getCategory().equalsIgnoreCase("Popular")) {
                        intent.putExtra("searchFrom", "FromPopular");
                    } else {
                        intent.putExtra("searchFrom", "fromMainCategory");
                    }
                    intent.putExtra(MediaFileUtils.savedFilePathKey, items.get(getAdapterPosition()).getCategory());
                    activity.startActivity(intent);
                    // Called right after startActivity so the given enter and exit animations
                    // apply to this launch.
                    activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                }
            });
        }
    }
}
