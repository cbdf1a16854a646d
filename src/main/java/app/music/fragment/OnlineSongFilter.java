/*
 * Filters the online song list by a case-insensitive substring of each title. filteredSongs holds
 * the full list: it is taken from songs on the first filter, so each later query searches every
 * song rather than the previous result. publishResults then swaps the result into songs and
 * refreshes the adapter.
 */
package app.music.fragment;

import android.widget.Filter;

import app.music.model.SongItem;

import java.util.ArrayList;
import java.util.List;

public class OnlineSongFilter extends Filter {
    public final OnlineMusicFragment.OnlineMusicAdapter adapter;

    public OnlineSongFilter(OnlineMusicFragment.OnlineMusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<SongItem> filteredList = new ArrayList<>();
        // On the first call filteredSongs takes the current songs reference; songs is replaced
        // later, but this master list is kept.
        if (this.adapter.filteredSongs == null) {
            this.adapter.filteredSongs = this.adapter.songs;
        }
        // With a null constraint results.values stays null, and publishResults assigns that null
        // to songs.
        if (constraint != null) {
            List<SongItem> filtered = this.adapter.filteredSongs;
            if (filtered != null && filtered.size() > 0) {
                for (SongItem song : this.adapter.filteredSongs) {
                    // An empty constraint matches every title, because contains("") is true. The
                    // query "rain" matches "Summer Rain".
                    if (song.title.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredList.add(song);
                    }
                }
            }
            results.values = filteredList;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        OnlineMusicFragment.OnlineMusicAdapter onlineMusicAdapter = this.adapter;
        // The result list is assigned as the adapter's visible songs through a raw cast.
        onlineMusicAdapter.songs = (ArrayList) results.values;
        onlineMusicAdapter.notifyDataSetChanged();
    }
}
