/*
 * Runs the offline song search as the user types, starting the adapter's name filter with the
 * current text.
 */
package app.music.fragment;

import android.text.Editable;
import android.text.TextWatcher;

public class SearchTextWatcher implements TextWatcher {
    public final OfflineMusicFragment owner;

    public SearchTextWatcher(OfflineMusicFragment offlineMusicFragment) {
        this.owner = offlineMusicFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A new SongFilter is built for each change. Filter.filter does the matching off the UI
        // thread and publishes the result on it.
        new SongFilter(owner.adapter).filter(charSequence);
    }
}
