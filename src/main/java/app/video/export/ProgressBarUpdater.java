/*
 * Updates the download activity's ffmpeg progress bar and percent label from its progress time
 * against videoduration, saving the bar's value in currentProgressTime.
 */
package app.video.export;

import app.export.download.ExportRunnable;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;

public class ProgressBarUpdater implements Runnable {
    public final ExportRunnable owner;

    public ProgressBarUpdater(ExportRunnable monitor) {
        this.owner = monitor;
    }

    @Override
    public void run() {
        double progress;
        DownloadActivity activity = this.owner.activity;
        if (activity == null) {
            throw null;
        }
        try {
            // For example "30000" over a videoduration of 60000 gives 50.0; a parse failure or
            // other exception makes it 0 instead.
            progress = (Double.parseDouble(activity.getProgressTime()) / ((double) activity.videoduration)) * 100.0d;
        } catch (Exception e) {
            e.printStackTrace();
            progress = 0.0d;
        }
        // The percentage is divided by 1000 and truncated toward zero to give frameIndex.
        activity.frameIndex = (int) (progress / 1000.0d);
        DownloadActivity activity2 = this.owner.activity;
        activity2.ffmpegprogress.setProgress(activity2.frameIndex);
        DownloadActivity activity3 = this.owner.activity;
        activity3.currentProgressTime = activity3.ffmpegprogress.getProgress();
        // Reads back from the bar, so the label shows the value the bar actually holds after it
        // clamps to its range.
        this.owner.activity.textprogres.setText(this.owner.activity.ffmpegprogress.getProgress() + " %");
    }
}
