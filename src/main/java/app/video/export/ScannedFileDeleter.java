/*
 * Media-scan listener that deletes the file at the scanned path once the scan completes; it keeps
 * no reference to the save task passed in.
 */
package app.video.export;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;

import java.io.File;

public class ScannedFileDeleter implements MediaScannerConnection.OnScanCompletedListener {

    public ScannedFileDeleter(DownloadActivity.SaveVideoTask saveVideoTask) {
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        new File(s).delete();
    }
}
