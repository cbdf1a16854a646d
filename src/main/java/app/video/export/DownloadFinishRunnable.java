/*
 * Runs when video rendering finishes to choose the download screen's next step. A showing cancel
 * dialog is closed first. Without an audio path the render is final: the done layout appears, or
 * the activity finishes if cancelled. With audio, renderTask runs on the video url and audio path,
 * after two seconds for ".mp3" files and at once otherwise.
 */
package app.video.export;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;

public class DownloadFinishRunnable implements Runnable {
    public final DownloadActivity activity;
    public final String url;

    public DownloadFinishRunnable(DownloadActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        Dialog dialog = activity.cancelDialog;
        if (dialog != null && dialog.isShowing()) {
            activity.cancelDialog.cancel();
        }
        String audioPath = activity.audioPath;
        // Null and the empty string both count as no audio track.
        if (audioPath == null || audioPath.equals("")) {
            if (!activity.cancelled) {
                activity.renderFinished = true;
                activity.doneLayout.setVisibility(View.VISIBLE);
            } else {
                activity.progressLayout.setVisibility(View.VISIBLE);
                activity.finish();
            }
        } else if (activity.audioPath.endsWith(".mp3")) {
            // new Handler() binds to the calling thread's looper, so this branch needs a thread
            // with one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DownloadFinishRunnable outer = DownloadFinishRunnable.this;
                    DownloadActivity activity = outer.activity;
                    activity.renderTask.execute(outer.url, activity.audioPath);
                }
            }, 2000);
        } else {
            activity.renderTask.execute(url, activity.audioPath);
        }
    }
}
