/*
 * Cancel handler for the download screen: it dismisses the dialog, then scans running services
 * three times and kills each process whose name contains "cutAudio", "mergeAudio" or "addAudio".
 * The pid of each match is stored in pendingCount, totalCount or tempCount. Each scan queries up
 * to 1000 services anew, and killProcess only affects processes the app itself may kill.
 */
package app.video.export;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;

import java.util.List;

public class KillServicesClickListener implements View.OnClickListener {
    public final DownloadActivity activity;

    public KillServicesClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dialog.dismiss();
        DownloadActivity downloadActivity = activity;
        List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) downloadActivity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(1000);
        for (int i = 0; i < serviceList.size(); i++) {
            // Substring match, so any process name containing "cutAudio" qualifies; with several
            // matches the field ends up holding the last pid.
            if (serviceList.get(i).process.contains("cutAudio")) {
                activity.pendingCount = serviceList.get(i).pid;
                android.os.Process.killProcess(activity.pendingCount);
            }
        }

        List<ActivityManager.RunningServiceInfo> service1 = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(1000);
        for (int i2 = 0; i2 < service1.size(); i2++) {
            if (service1.get(i2).process.contains("mergeAudio")) {
                activity.totalCount = service1.get(i2).pid;
                android.os.Process.killProcess(activity.totalCount);
            }
        }

        List<ActivityManager.RunningServiceInfo> service2 = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(1000);
        for (int i3 = 0; i3 < service2.size(); i3++) {
            if (service2.get(i3).process.contains("addAudio")) {
                activity.tempCount = service2.get(i3).pid;
                android.os.Process.killProcess(activity.tempCount);
            }
        }
    }
}
