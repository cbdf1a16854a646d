package app.video.export;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;

public class ProgressBarUpdater implements Runnable {
    public final ProgressMonitor owner;

    public ProgressBarUpdater(ProgressMonitor monitor) {
        this.owner = monitor;
    }

    @Override
    public void run() {
        double d;
        DownloadActivity activity = this.owner.activity;
        if (activity == null) {
            throw null;
        }
        try {
            d = (Double.parseDouble(activity.getProgressTime()) / ((double) activity.videoDuration)) * 100.0d;
        } catch (Exception e) {
            e.printStackTrace();
            d = 0.0d;
        }
        activity.frameIndex = (int) (d / 1000.0d);
        DownloadActivity activity2 = this.owner.activity;
        activity2.dialogProgressBar.setProgress(activity2.frameIndex);
        DownloadActivity activity3 = this.owner.activity;
        activity3.elapsedTime = activity3.dialogProgressBar.getProgress();
        this.owner.activity.dialogProgressText.setText(this.owner.activity.dialogProgressBar.getProgress() + " %");
    }
}
