/*
 * Positive button of the storage permission prompt: after the tap sound, it opens the system's app
 * details settings for this package and shows a long toast that tells the user how to grant
 * storage access.
 */
package app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.util.AppUtils;

import com.welrelor.maker.activity.VideoDownloadActivity;
import com.welrelor.moviemakereditor.R;

/**
 * Opens the app's settings page so the user can grant the storage permission.
 */
public class StoragePermissionClickListener implements DialogInterface.OnClickListener {

    public final VideoDownloadActivity activity;

    public StoragePermissionClickListener(VideoDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.playTapSound();
        // The activity's onActivityResult gets request code 4 when the user comes back; the data
        // URI is "package:" followed by the package name.
        activity.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse(AppUtils.newBuilderWith("package:").append(activity.getPackageName()).toString())), 4);
        Toast.makeText(activity, R.string.how_set_permission_storage, Toast.LENGTH_LONG).show();
    }
}
