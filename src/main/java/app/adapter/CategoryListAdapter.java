/*
 * Binds a list of VideoData categories into rows with circular icons, filters them by a
 * case-insensitive substring of the category name, and opens VideoAllActivityActivity for a tapped
 * row. Two lists are kept. allItems is a copy made once in the constructor, and every filter pass
 * searches it. items is the list the rows are bound from; publishResults replaces it and
 * notifyDataSetChanged redraws. The click handler and onBindViewHolder both read items by
 * position, so both see the latest published filter result.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welrelor.maker.activity.VideoAllActivityActivity;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

import app.export.MediaFileUtils;
import app.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/** The search screen's list of every category; a row opens that category's themes. */
public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Unfiltered copy taken at construction; the filter searches it and hands it back whole for an
     * empty query.
     */
    public List<VideoData> allItems;
    public Activity activity;
    /**
     * Rows now shown; this starts as the caller's own list and is swapped for a filter result on
     * each publish.
     */
    public List<VideoData> items;


    public CategoryListAdapter(Activity activity, List<VideoData> list) {
        // Copies list into allItems while items keeps the caller's reference, so later changes to
        // the caller's list show in items until the first publish but never reach allItems.
        ArrayList<VideoData> arrayList = new ArrayList<>();
        this.allItems = arrayList;
        this.activity = activity;
        arrayList.addAll(list);
        this.items = list;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // The constraint must be non-null, since toString is called on it directly.
                String query = charSequence.toString();
                List<VideoData> filtered;
                if (query.isEmpty()) {
                    filtered = allItems;
                } else {
                    ArrayList<VideoData> arrayList = new ArrayList<>();
                    for (VideoData videoData : allItems) {
                        // Both sides are lower-cased, so the query "LOV" matches the category
                        // "Love"; matches keep their allItems order.
                        if (videoData.getCategory().toLowerCase().contains(query.toLowerCase())) {
                            arrayList.add(videoData);
                        }
                    }
                    filtered = arrayList;
                }
                // the UI thread's list changes only in publishResults
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because allItems and each filtered list are ArrayList instances.
                items = (ArrayList) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CircleImageView imageView;

        public CategoryViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.imageView = (CircleImageView) view.findViewById(R.id.iv_theme_image);
            // Clicks are taken on the linLanguageParent view inside the row. The position is read
            // at click time, so a recycled row opens the category it now shows.
            view.findViewById(R.id.linLanguageParent).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Sound plays unless TAP is stored as something other than 1; with no stored
                    // value the default of 1 turns it on.
                    if (activity.getSharedPreferences("TapSound", Activity.MODE_PRIVATE).getInt("TAP", 1) == 1) {
                        MediaPlayer tap = MediaPlayer.create(activity, R.raw.button_tap);
                        // Each tap creates a new player, and the completion listener releases it
                        // once the sound ends.
                        tap.setOnCompletionListener(MediaPlayer::release);
                        tap.start();
                    }
                    Intent intent = new Intent(activity, VideoAllActivityActivity.class);
                    intent.putExtra("id", items.get(getAdapterPosition()).getId());
                    intent.putExtra("title", items.get(getAdapterPosition()).getCategory());
                    // searchFrom is chosen by a case-insensitive name match: "latest" gives
                    // FromLatest, "POPULAR" gives FromPopular, and any other name gives
                    // fromMainCategory.
                    if (items.get(getAdapterPosition()).getCategory().equalsIgnoreCase("Latest")) {
                        intent.putExtra("searchFrom", "FromLatest");
                    } else if (items.get(getAdapterPosition()).getCategory().equalsIgnoreCase("Popular")) {
                        intent.putExtra("searchFrom", "FromPopular");
                    } else {
                        intent.putExtra("searchFrom", "fromMainCategory");
                    }
                    // The category name is sent a second time under the
                    // MediaFileUtils.savedFilePathKey key.
                    intent.putExtra(MediaFileUtils.savedFilePathKey, items.get(getAdapterPosition()).getCategory());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                }
            });

        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.titleView.setText(items.get(i).getCategory());
        // Icons are chosen by case-sensitive equals, unlike the click handler, so a category named
        // "popular" gets the default icon yet still sends FromPopular when tapped. Each branch
        // passes its drawable, the Glide manager and the logo drawable to AppUtils.loadPlaceholder
        // and loads the returned request into the circle image.
        if (this.items.get(i).getCategory().equals("Trending")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_popular, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("Popular")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_popular_2, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("Festival")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_festival, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("Love")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_love, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("Birthday")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_birthday, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("Lyrical")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_lyricle, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("Particle")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_particle, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("Magical")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_magical, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("Dialogue")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_dialgue, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("God")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_god, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("Anniversary")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_anniversary, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("Wedding")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_wedding, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("Friendship")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_friendship, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else if (this.items.get(i).getCategory().equals("News")) {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_news, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        } else {
            ((RequestBuilder) AppUtils.loadPlaceholder(R.drawable.ic_st_default_catagory, Glide.with(this.activity), R.drawable.logo)).into(categoryViewHolder.imageView);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // viewType is ignored and every row uses adapter_theme_search, which lets onBindViewHolder
        // cast each holder to CategoryViewHolder.
        return new CategoryViewHolder(AppUtils.inflateLayout(viewGroup, R.layout.adapter_theme_search, viewGroup, false));
    }
}
