/*
 * Filters the offline adapter's songs by file name. The first run saves the full list, every later
 * query matches against that saved list, and the matches replace the adapter's shown list.
 */
package app.music.fragment;

import android.widget.Filter;

import java.io.File;
import java.util.ArrayList;

public class SongFilter extends Filter {
    public final OfflineMusicFragment.OfflineSongAdapter owner;

    public SongFilter(OfflineMusicFragment.OfflineSongAdapter songAdapter) {
        this.owner = songAdapter;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        owner.songs = (ArrayList<OfflineMusicFragment.Song>) filterResults.values;
        owner.notifyDataSetChanged();
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        ArrayList arrayList = new ArrayList();
        // Saving the list once means that shortening the query can bring back songs hidden by an
        // earlier, narrower query.
        if (owner.allSongs == null) {
            owner.allSongs = owner.songs;
        }
        if (charSequence != null) {
            if (owner.allSongs != null && owner.allSongs.size() > 0) {
                for (OfflineMusicFragment.Song song : owner.allSongs) {
                    String name = new File(song.path).getName();
                    // Case-insensitive substring match on the file name. For example, "rock"
                    // matches /music/Rock_Song.mp3, and an empty query matches every song.
                    if (name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        arrayList.add(song);
                    }
                }
            }
            filterResults.values = arrayList;
        }
        return filterResults;
    }
}
