/*
 * Marks the tapped slot as current by writing the static selectedPosition, plays a tap sound when
 * the "TapSound" preference allows it, then redraws the whole strip so both the old and the new
 * slot update their icons.
 */
package app.adapter;

import android.media.MediaPlayer;
import android.view.View;

import app.text.picker.ReleasePlayerListener;

import com.welrelor.moviemakereditor.R;

public class SelectImageClickListener implements View.OnClickListener {
    public final ImageSelectAdapter adapter;
    public final int position;

    public SelectImageClickListener(ImageSelectAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        ImageSelectAdapter.selectedPosition = this.position;
        // TAP defaults to 1, so the sound plays until that preference is stored with another
        // value.
        if (this.adapter.context.getSharedPreferences("TapSound", 0).getInt("TAP", 1) == 1) {
            MediaPlayer tap = MediaPlayer.create(this.adapter.context, R.raw.button_tap);
            // Each tap creates its own MediaPlayer, and this listener releases it once playback
            // completes.
            tap.setOnCompletionListener(ReleasePlayerListener.RELEASE_LISTENER);
            tap.start();
        }
        this.adapter.notifyDataSetChanged();
    }
}
