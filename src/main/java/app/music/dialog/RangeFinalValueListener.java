/*
 * Runs when a seekbar drag ends. It sets the dialog's start and end labels and, when
 * AllSongActivity hosts the dialog, moves that activity's shared static player to the new start.
 */
package app.music.dialog;

import android.media.MediaPlayer;
import android.util.Log;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.welrelor.maker.music.activity.AllSongActivity;

public class RangeFinalValueListener implements OnRangeSeekbarFinalValueListener {
    public final CutAudioDialog dialog;

    public RangeFinalValueListener(CutAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void finalValue(Number minValue, Number maxValue) {
        Log.d("CHANGE: ", "finalValue" + minValue + " " + maxValue);
        dialog.startTextView.setText(dialog.formatTime(minValue.intValue()));
        dialog.endTextView.setText(dialog.formatTime(maxValue.intValue()));
        if (dialog.getActivity() instanceof AllSongActivity) {
            int startSecond = minValue.intValue();
            // restart playback from the newly selected start
            MediaPlayer player = AllSongActivity.mediaPlayer;
            // The static player is null until a track has been opened, and then no seek is tried.
            if (player != null) {
                if (player.isPlaying()) {
                    AllSongActivity.mediaPlayer.pause();
                }
                // seekTo takes milliseconds, so start second 12 becomes 12000.
                AllSongActivity.mediaPlayer.seekTo(startSecond * 1000);
                AllSongActivity.mediaPlayer.start();
            }
        }
    }
}
