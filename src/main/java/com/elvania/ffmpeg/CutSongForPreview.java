/*
 * Prepares the inputs for cutting a section of an audio file. The start intent carries the audio
 * location and start and end times in milliseconds; these are turned into an hh:mm:ss start and an
 * hh:mm:ss length and kept in fields. The service then picks a fixed temp file,
 * <savedPath>/.temp/AdToV1.<ext>, and starts CutPreviewTask on a new thread with that path, the
 * video location and this service.
 */
package com.elvania.ffmpeg;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import app.audio.ffmpeg.CutPreviewTask;

import com.welrelor.moviemakereditor.FirstActivity;
import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CutSongForPreview extends Service {
    public String audioUri, startTime, endTime, audioExtension;
    public String outputPath;
    public Context context;
    /**
     * Pid of the last running service whose process name contains cutAudio, or 0 if none matched.
     */
    public int processId;

    /**
     * Returns <savedPath>/.temp/textFile.txt after creating the folder if it is missing; this is
     * the same path MergeAudio builds for its list file.
     */
    public static String getTempTextFilePath() {
        Log.e("kkk...", new StringBuilder()
                .append("......Downloaded_path......27....").append(FirstActivity.savedPath).toString());
        String PATH = new StringBuilder().append(FirstActivity.savedPath)
                .append("/.temp").toString();
        File file = new File("" + PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return (new StringBuilder().append(file.getAbsolutePath()).append("/textFile.txt").toString());



    }
    /**
     * Splits a millisecond count into hours, minutes within the hour and seconds within the
     * minute, dropping leftover milliseconds: 3723500 gives 01:02:03. Hours do not wrap, so
     * 90000000 gives 25:00:00, and a negative input gives negative fields rather than an error.
     */
    public static String formatDuration(long durationMs) {
        return String.format("%02d:%02d:%02d",
                new Object[]{
                        Long.valueOf(TimeUnit.MILLISECONDS.toHours(durationMs)),
                        Long.valueOf(TimeUnit.MILLISECONDS
                                .toMinutes(durationMs)
                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMs))),
                        Long.valueOf(TimeUnit.MILLISECONDS
                                .toSeconds(durationMs)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMs)))});
    }

    @Override
    public void onCreate() {

        super.onCreate();
        FirstActivity.savedPath = Environment.getExternalStorageDirectory().toString()
                +File.separator+ Environment.DIRECTORY_DOWNLOADS + File.separator +getResources().getString(R.string.saved_folder);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("on start ", "calling...");
        context = this;

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process.contains("cutAudio")) {
                processId = services.get(i).pid;
            }
        }


        String videoUri = intent.getStringExtra("videoUri");
        audioUri = intent.getStringExtra("audioUri");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        Log.e("kkkkkkkkkkkk", new StringBuilder().append("var4::::::: audioUri:::::").append(audioUri).toString());
        Log.e("kkkkkkkkkkkk", "var4::::::: startTime:::::" + startTime);
        Log.e("kkkkkkkkkkkk", "var4::::::: endTime:::::" + endTime);

        Log.e("starttimeeeeeeeeeee22", "" + startTime);
        Log.e("starttimeeeeeeeeeee33", "" + endTime);
        // Both extras must be decimal integers; null or other text throws NumberFormatException
        // and ends the start.
        final long startMs=Long.parseLong(startTime);
        final long endMs=Long.parseLong(endTime);

        startTime=formatDuration(startMs);
        // endTime becomes the length of the cut, not its end: start 5000 and end 20000 give
        // 00:00:05 and 00:00:15.
        endTime=formatDuration(endMs-startMs);

        Log.e("starttimeeeeeeeeeee22", new StringBuilder().append("").append(startTime).toString());
        Log.e("starttimeeeeeeeeeee33", "" + endTime);

        // Extension after the last dot, with its case kept; with no dot, the whole trimmed string
        // is used.
        String s = audioUri.trim().substring(audioUri.trim().lastIndexOf(".") + 1, audioUri.trim().length());
        audioExtension = s;
        outputPath = intent.getStringExtra("outputPath");
        StringBuilder tempDirBuilder = new StringBuilder();
        // Recomputed here as in onCreate, so the temp folder follows the current saved_folder
        // string.
        FirstActivity.savedPath=Environment.getExternalStorageDirectory().toString()
                +File.separator+ Environment.DIRECTORY_DOWNLOADS + File.separator +getResources().getString(R.string.saved_folder);
        tempDirBuilder.append(FirstActivity.savedPath+"/.temp");
        Log.e("kkk...", "......Downloaded_path.........." + FirstActivity.savedPath);
        Log.e("kkk...", "......var1.toString().........." + tempDirBuilder.toString());
        File tempDir = new File(tempDirBuilder.toString());
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        StringBuilder outputBuilder = new StringBuilder();
        outputBuilder.append(tempDir.getAbsolutePath());
        // A fixed name, so every run targets the same temp file.
        outputBuilder.append("/AdToV1.");
        outputBuilder.append(audioExtension);
        Log.e("kkk...", "......var4.toString().........." + outputBuilder.toString());
        String vOutput = outputBuilder.toString();
        Log.e("starttimeeeeeeeeeee44", "" + vOutput);
        Log.e("starttimeeeeeeeeeee55", "" + outputPath);
        Log.e("starttimeeeeeeeeeee66", "" + audioExtension);

        new Thread(new CutPreviewTask(CutSongForPreview.this, vOutput, videoUri)).start();

        // The service is not recreated after a kill, so the intent read above is not null on a
        // restart.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
