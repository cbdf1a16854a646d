/*
 * Cancel button of the download dialog: after the tap sound, the download held in downloadId is
 * cancelled, then the dialog is closed.
 */
package app.home;

import android.view.View;

import com.welrelor.maker.activity.VideoDownloadActivity;

/** Cancels the download and closes the download dialog when clicked. */
public class DownloadRetryClickListener implements View.OnClickListener {

    public final VideoDownloadActivity activity;

    public DownloadRetryClickListener(VideoDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playTapSound();

        activity.downloader.cancel(activity.downloadId);

        // Any exception from dismiss is printed and swallowed, so this click cannot crash the
        // screen.
        try {
            activity.downloadDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
