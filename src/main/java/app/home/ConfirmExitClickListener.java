/*
 * Handles a dialog button by playing the tap sound, closing the dialog, setting watermarkEnabled
 * to true and then calling renderVideo, in that order.
 */
package app.home;

import android.content.DialogInterface;

import com.welrelor.maker.activity.VideoMakerActivity;

public class ConfirmExitClickListener implements DialogInterface.OnClickListener {
    public final VideoMakerActivity activity;

    public ConfirmExitClickListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.playTapSound();
        dialog.cancel();
        activity.watermarkEnabled = true;
        activity.renderVideo();
    }
}
