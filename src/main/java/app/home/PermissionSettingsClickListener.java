/*
 * Sends the user from a dialog to this app's system details settings page, addressed by a
 * "package:" URI built from the package name, with request code 4 for the result. A toast then
 * explains how to grant the storage permission.
 */
package app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.util.AppUtils;

import com.welrelor.maker.activity.VideoHomeActivity;
import com.welrelor.moviemakereditor.R;

public class PermissionSettingsClickListener implements DialogInterface.OnClickListener {

    public final VideoHomeActivity activity;

    public PermissionSettingsClickListener(VideoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.playTapSound();
        activity.startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(AppUtils.newBuilderWith("package:").append(activity.getPackageName()).toString())), 4);
        Toast.makeText(activity, R.string.how_set_permission_storage, Toast.LENGTH_SHORT).show();
    }
}
