package app.music.dialog;

import android.util.Log;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class RangeChangeListener implements OnRangeSeekbarChangeListener {
    public final CutAudioDialog dialog;

    public RangeChangeListener(CutAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(Number number, Number number2) {
        Log.d("CHANGE: ", "valueChanged" + number + " " + number2);
        dialog.startTextView.setText(dialog.formatTime(number.intValue()));
        dialog.endTextView.setText(dialog.formatTime(number2.intValue()));
    }
}
