/*
 * Keeps the cut dialog's start and end labels in step with the seekbar while its thumbs move. Each
 * second value is formatted with the dialog's formatTime, and playback is left alone.
 */
package app.music.dialog;

import android.util.Log;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class RangeChangeListener implements OnRangeSeekbarChangeListener {
    public final CutAudioDialog dialog;

    public RangeChangeListener(CutAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        Log.d("CHANGE: ", "valueChanged" + minValue + " " + maxValue);
        dialog.startTextView.setText(dialog.formatTime(minValue.intValue()));
        dialog.endTextView.setText(dialog.formatTime(maxValue.intValue()));
    }
}
