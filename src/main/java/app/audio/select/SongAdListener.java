package app.audio.select;

import com.google.android.gms.ads.AdListener;
import com.welrelor.moviemakereditor.song.AllSongActivity;

public class SongAdListener extends AdListener {
    public final AllSongActivity activity;

    public SongAdListener(AllSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        this.activity.adPlaceholder.setVisibility(8);
        this.activity.adContainer.setVisibility(8);
    }

    @Override
    public void onAdLoaded() {
        this.activity.adPlaceholder.setVisibility(8);
        this.activity.adContainer.setVisibility(0);
    }
}
