/*
 * Polls AddExternalAudio's progress file every 500 ms on its own thread and posts a
 * ProgressBarUpdater to the activity's handler, until renderEnded is set or the activity is
 * finishing.
 */
package app.export.download;

import app.video.export.ProgressBarUpdater;

import com.elvania.ffmpeg.AddExternalAudio;
import com.welrelor.moviemakereditor.Activity.DownloadActivity;

// Follows AddExternalAudio's progress file and shows it in the progress dialog until ffmpeg reports the end.
public class ExportRunnable implements Runnable {
    public final DownloadActivity activity;

    public ExportRunnable(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.renderEnded && !activity.isFinishing()) {
            activity.parseProgressFile(AddExternalAudio.getProgressFilePath());
            activity.progressHandler.post(new ProgressBarUpdater(this));
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt ends polling at once, with no final progress update.
                return;
            }
        }
    }
}
