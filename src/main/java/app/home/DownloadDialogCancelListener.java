/*
 * Click handler for the download screen's no-internet dialog; the dialog is read from the activity
 * at click time, not at construction.
 */
package app.home;

import android.app.Dialog;
import android.view.View;

import com.welrelor.maker.activity.VideoDownloadActivity;

/** Cancels the activity's popup dialog when clicked. */
public class DownloadDialogCancelListener implements View.OnClickListener {

    public final VideoDownloadActivity activity;

    public DownloadDialogCancelListener(VideoDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = activity.noInternetDialog;
        // The field is still null when no dialog was built, and then the click does nothing.
        if (dialog != null) {
            dialog.cancel();
        }

    }
}
