/*
 * Media-scan listener that deletes the file at the scanned path when scanning ends; the given save
 * task is neither stored nor used.
 */
package app.video.export;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;

import java.io.File;

public class ScannedMergedFileDeleter implements MediaScannerConnection.OnScanCompletedListener {

    public ScannedMergedFileDeleter(DownloadActivity.SaveVideoTask saveVideoTask) {
    }

    @Override
    public void onScanCompleted(String str, Uri uri) {
        new File(str).delete();
    }
}
