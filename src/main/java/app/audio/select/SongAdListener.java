/*
 * Banner ad callbacks for AllSongActivity: the banner message is hidden in either case, and the
 * banner layout is shown only after an ad loads and hidden when loading fails.
 */
package app.audio.select;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.moviemakereditor.song.AllSongActivity;

public class SongAdListener extends AdListener {
    public final AllSongActivity activity;

    public SongAdListener(AllSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        this.activity.bannerMessage.setVisibility(View.GONE);
        this.activity.bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        this.activity.bannerMessage.setVisibility(View.GONE);
        this.activity.bannerLayout.setVisibility(View.VISIBLE);
    }
}
