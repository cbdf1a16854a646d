/*
 * Receives the result broadcast of a media processing job for the song screen. Only the first
 * broadcast each instance receives is handled, tracked by handledCount. A "success" status leaves
 * the shared helper's success flag at 1; any other status leaves it at 0, shows an error toast,
 * sets result code -1 on ordered broadcasts and finishes the activity.
 */
package app.video.export;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.audio.ffmpeg.AddAudioVideoPrefs;

import com.welrelor.moviemakereditor.song.AllSongActivity;

public class ProcessResultReceiver extends BroadcastReceiver {
    public AddAudioVideoPrefs waterMarkHelper;
    public final AllSongActivity activity;
    public int handledCount;

    public ProcessResultReceiver(AllSongActivity activity) {
        this.activity = activity;
        this.handledCount = 0;
        this.handledCount = 0;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.waterMarkHelper = AddAudioVideoPrefs.getInstance(context);
        Log.e("kkkkkkkkkkkkkkkkk", "onReceive:::var4:::::" + intent);
        // Later broadcasts skip everything, including the flag update.
        if (handledCount == 0) {
            handledCount++;
            // 100 is written first and then replaced by 1 or 0 once the status is read.
            this.waterMarkHelper.setSuccessFlag(100);

            String status = intent.getStringExtra("status");
            String outputPath = intent.getStringExtra("outputpath");

            Log.e("kkkkkkkkkkkkkkkkk", "videoWaterOutput:::var4:::::" + status);
            // Requires a "status" extra; without one getStringExtra returns null and the equals
            // call throws NullPointerException.
            if (status.equals("success")) {
                if (outputPath != null) {
                    try {
                        outputPath.isEmpty();
                    } catch (Exception e) {
                        return;
                    }
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new Message().what = 3;
                    }
                }).start();
                this.waterMarkHelper.setSuccessFlag(1);
                return;
            }
            this.waterMarkHelper.setSuccessFlag(0);
            Log.e("kkkkkkkkkkkkkkkkkkkkkkk", "toast:::::::::::");
            Toast.makeText(context, "There appears to be some issue with this file.\n Please try with another File.", Toast.LENGTH_LONG).show();
            // setResultCode is only valid for ordered broadcasts, hence the check.
            if (isOrderedBroadcast()) {
                setResultCode(-1);
            }
            this.activity.finish();
        }
    }
}
