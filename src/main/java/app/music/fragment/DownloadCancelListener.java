/*
 * Handles a tap on the download dialog's cancel control: it plays the tap sound when that is
 * enabled, cancels the fragment's current download, then closes the dialog.
 */
package app.music.fragment;

import android.app.Activity;
import android.view.View;

public class DownloadCancelListener implements View.OnClickListener {
    public final OnlineMusicFragment fragment;

    public DownloadCancelListener(OnlineMusicFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // A missing TAP preference counts as 1, so the tap sound is on by default.
        if (((Activity) fragment.context).getSharedPreferences("TapSound", 0).getInt("TAP", 1) == 1) {
            fragment.tapSound.start();
        }
        fragment.downloader.cancel(fragment.downloadId);
        try {
            fragment.downloadDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
