/*
 * Media-scan completion listener that ignores the scanned path and URI and only stores the given
 * activity.
 */
package app.video.export;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;

public class NoOpScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final DownloadActivity activity;

    public NoOpScanListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
    }
}
