/*
 * Shows a percent in the download activity's progress text, so 42 shows "42%", but exactly 99
 * shows the loading_mp3 string instead.
 */
package app.video.export;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;
import com.welrelor.moviemakereditor.R;

public class ProgressPercentRunnable implements Runnable {
    public final DownloadActivity activity;
    public final int percent;

    public ProgressPercentRunnable(DownloadActivity activity, int percent) {
        this.activity = activity;
        this.percent = percent;
    }

    @Override
    public final void run() {
        this.activity.progressText.setText(this.percent + "%");
        if (this.percent == 99) {
            this.activity.progressText.setText(R.string.loading_mp3);
        }
    }
}
