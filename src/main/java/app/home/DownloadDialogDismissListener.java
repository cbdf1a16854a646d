/*
 * Ties the download to the dialog: however the dialog goes away, by button, back key or code, the
 * activity's downloader cancels the task held in downloadId.
 */
package app.home;

import android.content.DialogInterface;

import com.welrelor.maker.activity.VideoDownloadActivity;

/**
 * Cancels the running download when the dialog is dismissed.
 */
public class DownloadDialogDismissListener implements DialogInterface.OnDismissListener {

    public final VideoDownloadActivity activity;

    public DownloadDialogDismissListener(VideoDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.downloader.cancel(activity.downloadId);
    }

}
