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
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        new OfflineSongFilter(owner.adapter).filter(charSequence);
    }
}
