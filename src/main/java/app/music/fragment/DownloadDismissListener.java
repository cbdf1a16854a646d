/*
 * Cancels the fragment's current download whenever its download dialog is dismissed, whether by
 * the cancel control or by any other dismiss call.
 */
package app.music.fragment;

import android.content.DialogInterface;

public class DownloadDismissListener implements DialogInterface.OnDismissListener {
    public final OnlineMusicFragment fragment;

    public DownloadDismissListener(OnlineMusicFragment fragment) {
        this.fragment = fragment;
    }

    public void onDismiss(DialogInterface dialog) {
        fragment.downloader.cancel(fragment.downloadId);
    }
}
