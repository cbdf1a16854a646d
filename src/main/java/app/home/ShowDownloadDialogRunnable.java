/*
 * Checked when the runnable runs, not when it is built, so a show that arrives after the activity
 * started finishing is skipped.
 */
package app.home;

import android.util.Log;
import android.view.WindowManager;

import com.welrelor.maker.activity.VideoDownloadActivity;

/**
 * Shows the download dialog unless the activity is finishing.
 */
public class ShowDownloadDialogRunnable implements Runnable {

    public final VideoDownloadActivity activity;

    public ShowDownloadDialogRunnable(VideoDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            try {
                activity.downloadDialog.show();
            } catch (WindowManager.BadTokenException ex) {
                Log.e("WindowManagerBad0 ", ex.toString());
            }
        }
    }
}
