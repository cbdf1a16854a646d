/*
 * Once the saved video's media scan completes, it broadcasts a scan request for outputPath, opens
 * PreviewActivity with the scanned path and maxTime, and finishes the download activity so back
 * does not return to it.
 */
package app.video.export;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;
import com.welrelor.moviemakereditor.PreviewActivity;

import java.io.File;

public class PreviewLaunchListener implements MediaScannerConnection.OnScanCompletedListener {
    public final DownloadActivity.SaveVideoTask owner;

    public PreviewLaunchListener(DownloadActivity.SaveVideoTask saveVideoTask) {
        this.owner = saveVideoTask;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        owner.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(owner.activity.outputPath))));
        Intent intent = new Intent(owner.activity, PreviewActivity.class);
        // The preview screen must read these same extra keys to find the video and its length.
        intent.putExtra("EXTRA_VIDEO_PATH", path);
        intent.putExtra("EXTRA_TOTAL_TIME", owner.activity.maxTime);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
