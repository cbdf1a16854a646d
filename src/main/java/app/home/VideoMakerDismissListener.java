/*
 * Resets the video maker's progress display when its dialog closes, setting the text to "0%" and
 * the bar to 0, so the next showing starts from empty.
 */
package app.home;

import android.content.DialogInterface;

import com.welrelor.maker.activity.VideoMakerActivity;

public class VideoMakerDismissListener implements DialogInterface.OnDismissListener {

    public final VideoMakerActivity activity;

    public VideoMakerDismissListener(VideoMakerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.progressPercentText.setText("0%");
        activity.progressBar.setProgress(0);
    }

}
