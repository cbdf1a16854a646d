package app.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.async.ProgressCallback;
import app.cache.db.DownloadProgress;

import app.util.AppHelper;

import com.welrelor.maker.activity.VideoDownloadActivity;
import com.welrelor.maker.activity.VideoMakerActivity;
import com.welrelor.maker.api.VideoData;
import com.welrelor.moviemakereditor.R;

import java.io.File;

/**
 * Called every time a download has progress but also when it has failed or completed.
 */
public class DownloadProgressCallback extends ProgressCallback {
    public final VideoDownloadActivity activity;

    /**
     * Called when the download fails; logs the error message.
     *
     * @param message error message
     */
    @Override
    public void onFailure(int taskId, int code, String message) {
        Log.e(" jk ", "onFailure: "+message);
    }

    /**
     * Updates the progress bar and text with the downloaded percentage.
     *
     * @param bytesWritten amount of bytes already fetched
     * @param totalBytes   length of the file, used when no stored length is known
     */
    @Override
    public void onProgress(int taskId, long bytesWritten, long totalBytes) {
        Log.e(" jk ","getReturn()-"+ DownloadProgress.current.totalBytes);
        // Skips the update when neither a stored nor a reported length is known, which avoids
        // dividing by zero below.
        if(DownloadProgress.current.totalBytes !=0 || totalBytes !=0) {


            // A stored length in DownloadProgress.current takes precedence over the reported
            // totalBytes.
            long total= DownloadProgress.current.totalBytes ==0? totalBytes : DownloadProgress.current.totalBytes;
            // Multiplying before dividing keeps integer precision. Example: 2,500,000 of
            // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
            long percent=(bytesWritten*100)/total;

            int progress=(int)percent;

            Log.e(" jk ", "DOWNLOAD_PROGRESS-"+" "+percent);
            activity.progressBar.setProgress(progress);

            activity.lastProgress = progress;
            activity.progressText.setText(activity.lastProgress + "%");
        }
    }

    /**
     * Called when the download has completed; stores the file in the app's folders,
     * deletes the original and opens the video maker.
     *
     * @param path path to the downloaded file
     */
    @Override
    public void onSuccess(int taskId, String path) {
        // The outer block catches only Error; exceptions escape unless one of the inner try blocks
        // catches them.
        try{
            Toast.makeText(activity, "Downloaded successfully", Toast.LENGTH_SHORT).show();
            activity.progressBar.setProgress(0);

            try {
                // Asks the media scanner to scan the downloaded file; a failure is logged and does
                // not stop the unzip.
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(path))));
            } catch (Exception e) {
                e.printStackTrace();
            }
                // Per-asset folder under the themes folder, named by the asset name; mkdirs also
                // creates missing parents.
                File file =  new File(AppHelper.getThemesFolder(activity), activity.videoData.getAsset_name());
                if (!file.exists()) {
                    file.mkdirs();
                }


            // mkdir creates only the last level, so the storage root must already exist for this
            // folder to be made.
            File rootFolder = new File( AppHelper.getStorageRoot(activity) +  activity.getResources().getString(R.string.root_directory));
            if (!rootFolder.exists()) {
                rootFolder.mkdir();
            }

            AppHelper.unzip(path,rootFolder.getAbsolutePath(),file.getAbsolutePath());

            // The archive is deleted after unpacking; the result is only logged, so a failed
            // delete leaves the file in place.
            boolean deleted = new File(path).delete();
            Log.e(" jk ", " "+deleted);

            Activity activityk=activity;
            VideoData video=activity.videoData;

            VideoPlayerActivity.Screen screen = VideoPlayerActivity.Screen.CREATE_VIDEO;
            // The chosen video goes through the static selectedVideo field, set before
            // VideoMakerActivity starts.
            VideoPlayerActivity.selectedVideo= video;
            activityk.finish();
            activityk.startActivity(new Intent( activityk, VideoMakerActivity.class));


            try{
                // A failed dismiss is logged so it cannot abort the method after the next screen
                // has started.
                activity.downloadDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }


        }catch (Error e){
            Log.e(" jk ",e.toString());
        }
    }

    @Override
    public void onStart(int taskId, long totalBytes) {
        Log.e(" jk ", "onStart ");
    }

    @Override
    public void onRetry(int taskId) {
        Log.e(" jk ", "onRetry ");
    }

    public DownloadProgressCallback(VideoDownloadActivity activity) {
        this.activity = activity;
    }

}
