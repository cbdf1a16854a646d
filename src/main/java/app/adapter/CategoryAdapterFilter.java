/*
 * Narrows a CategoryAdapter's categories by a search text and hands the result back to the adapter
 * for display.
 */
package app.adapter;

import android.widget.Filter;

import com.welrelor.maker.api.VideoData;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapterFilter extends Filter {
    public final CategoryAdapter adapter;

    public CategoryAdapterFilter(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence charSequence) {
        // The constraint must not be null, since toString is called on it; an empty text returns
        // allItems itself, so the full set is shown.
        String key = charSequence.toString();
        List<VideoData> filtered;
        if (key.isEmpty()) {
            filtered = adapter.allItems;
        } else {
            List<VideoData> results = new ArrayList<>();
            for (VideoData videoData : adapter.allItems) {
                // Matching is a case-insensitive substring test on the category, so "bir" keeps
                // "Birthday" and drops "Wedding".
                if (videoData.getCategory().toLowerCase().contains(key.toLowerCase())) {
                    results.add(videoData);
                }
            }
            filtered = results;
        }
        // the UI thread's list changes only in publishResults
        Filter.FilterResults filterResults = new Filter.FilterResults();
        filterResults.values = filtered;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        adapter.visibleItems = (ArrayList<VideoData>) filterResults.values;
        // Replacing visibleItems and then notifying redraws every row from the new list.
        adapter.notifyDataSetChanged();
    }
}
