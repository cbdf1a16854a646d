/*
 * Runs as a started foreground service that adds an audio file to a video. It reads the video and
 * audio locations, the output path, the container extension and a mode from the start intent,
 * checks whether the video already has an audio track, and starts one of several worker tasks on a
 * new thread. Each task receives this service. The static sendResultAndStop broadcasts the
 * outcome, stops the service and kills a process whose name contains addAudio. onCreate must run
 * first because it sets the shared save folder that getProgressFilePath builds on, and settings
 * live in static fields, so each start overwrites the previous one's.
 */
package com.elvania.ffmpeg;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.util.AppUtils;
import app.audio.ffmpeg.MergeAudioCopyVideo;
import app.audio.ffmpeg.MergeAudioCopyVideoBitrate;
import app.audio.ffmpeg.MixAudioVolumesCopyVideo;
import app.audio.ffmpeg.ConcatTrimmedAudioBitrate;
import app.audio.ffmpeg.ConcatTrimmedAudioCopyVideo;
import app.audio.ffmpeg.MergeAudioCopyVideoSimple;
import app.audio.ffmpeg.MergeAudioCopyVideoBitrateSimple;
import app.audio.ffmpeg.MergeAudioQscale;
import app.audio.ffmpeg.MergeAudioBitrateQuality;
import app.audio.ffmpeg.MergeAudioBitrateQscale;
import app.audio.ffmpeg.MixAudioVolumes;
import app.audio.ffmpeg.ConcatTrimmedAudioBitrateQuality;
import app.audio.ffmpeg.ConcatTrimmedAudioQuality;
import app.audio.ffmpeg.SingleTo3gpMp4Task;

import com.welrelor.moviemakereditor.FirstActivity;
import com.welrelor.moviemakereditor.PreviewActivity;
import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AddExternalAudio extends Service {

    /**
     * Static and assigned in onStartCommand before any worker thread starts. volume, volumeInput,
     * minTime and maxTime are set only in the modes that use them; otherwise they keep values from
     * an earlier start.
     */
    public static String outputPath, audioExtension, videoExtension, mode, volume, minTime, maxTime,videoMetadata;
    public static String volumeInput;
    public static String progressFilePath;
    public String channelId = "my_channel_01";
    /**
     * Pid of the last running service whose process name contains addAudio, or 0 when none
     * matched.
     */
    public int processId;
    public NotificationManager notificationManager;
    public Notification notification;


    /**
     * Broadcasts the result under the given action, stops the service and then kills the recorded
     * process. The broadcast is handed to the system before the kill. Only the exact status
     * success adds the outputpath extra, taken from the static outputPath; any other status sends
     * just the status. A null status throws before anything is sent.
     */
    public static void sendResultAndStop(AddExternalAudio addExternalAudio, String action, String status, Context context){

        if(status.equals("success")) {
            Intent result = new Intent();
            result.setAction(action);
            result.putExtra("status", status);
            result.putExtra("outputpath", outputPath);
            context.sendBroadcast(result);
            addExternalAudio.stopSelf();
            if (addExternalAudio.processId != 0) android.os.Process.killProcess(addExternalAudio.processId);
        }
        else {
            Intent result = new Intent();
            result.setAction(action);
            result.putExtra("status", status);
            context.sendBroadcast(result);
            addExternalAudio.stopSelf();
            if (addExternalAudio.processId != 0) android.os.Process.killProcess(addExternalAudio.processId);
        }

    }

    /**
     * Builds <savedPath>/.temp/progress.txt, creating the .temp folder if it is missing; the file
     * itself is not created. FirstActivity.savedPath must already be set, which onCreate does; if
     * it were null, the path would start with the text null.
     */
    public static String getProgressFilePath() {
        AppUtils.logError(new StringBuilder().append("......Downloaded_path......23...."), FirstActivity.savedPath, "kkk...");
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(FirstActivity.savedPath);
        File tempDir = new File(pathBuilder.toString() + "/.temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append(tempDir.getAbsolutePath());
        resultBuilder.append("/progress.txt");
        return resultBuilder.toString();
    }
    @Override
    public void onCreate() {

        super.onCreate();
        Log.e("kkk...", "...........onCreate.......");
        // The public storage root, plus the Downloads folder, plus the app's saved_folder string,
        // stored in FirstActivity's static field for every later path built from it.
        FirstActivity.savedPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + getResources().getString(R.string.saved_folder);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        PendingIntent pendingIntent;

        channelId = "my_channel_01";
        intent.getStringExtra("openActivityFlag");

        Intent notificationIntent = new Intent(this, PreviewActivity.class);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from API 26, so there the notification is tied to my_channel_01 with
        // high importance; below that, no channel is set. Both branches post the same foreground
        // notification with id 2000, and tapping it opens PreviewActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                notificationChannel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, (String) null);
            builder.setContentTitle("Add Audio To Video");
            builder.setContentText("Video generation in Progress...");
            builder.setTicker("Notification!");
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(false);
            builder.setChannelId(channelId);
            builder.setSmallIcon(R.drawable.ad_round);
            notification = builder.build();
            startForeground(2000, notification);

        } else {

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, (String) null);
            builder.setContentTitle("Add Audio To Video");
            builder.setContentText("Video generation in Progress...");
            builder.setTicker("Notification!");
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(false);
            builder.setSmallIcon(R.drawable.ad_round);
            notification = builder.build();
            startForeground(2000, notification);

        }


        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 1000 running services; when several match, the last one in the list wins.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(1000);
        for (int index = 0; index < runningServices.size(); ++index) {
            if (((ActivityManager.RunningServiceInfo) runningServices.get(index)).process.contains("addAudio")) {
                this.processId = ((ActivityManager.RunningServiceInfo) runningServices.get(index)).pid;
            }
        }

        String videoUri = intent.getStringExtra("videoUri");

        // METADATA_KEY_HAS_AUDIO returns null when the file has no audio track. If the source
        // cannot be opened, videoMetadata becomes the empty string instead, so the video is then
        // treated as having audio.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoUri);
            videoMetadata =mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        }catch (Exception e){
            videoMetadata="";
        }
        try { mediaMetadataRetriever.release(); } catch (IOException e) { }

        String audioUri = intent.getStringExtra("audioUri");
        // The output path is read under the key ouputPath, so callers must use that exact key.
        outputPath = intent.getStringExtra("ouputPath");
        // Compared case-sensitively below: only the exact strings mp4 and 3gp get their own
        // branches, so MP4 takes the non-mp4 path.
        videoExtension = intent.getStringExtra("extension");
        // Text after the last dot, lower-cased: " /x/Song.MP3" trims and yields mp3. With no dot,
        // lastIndexOf returns -1 and the whole trimmed string is kept. A null audioUri throws
        // here.
        String audioExtension2 = audioUri.trim().substring(audioUri.trim().lastIndexOf(".") + 1);
        audioExtension = audioExtension2.toLowerCase();
        // The flag extra is required, because a null mode throws on the comparison below. Accepted
        // values, compared case-insensitively, are single, multiple and segments.
        mode = intent.getStringExtra("flag");
        if (mode.equalsIgnoreCase("multiple")) {
            volumeInput = intent.getStringExtra("value");
        } else if (mode.equalsIgnoreCase("segments")) {
            minTime = intent.getStringExtra("mintime");
            maxTime = intent.getStringExtra("maxvalue");
        }


        // Resolved before any task starts, so a task that reads it sees this run's path.
        progressFilePath = getProgressFilePath();
        // No audio track found in the source video
        if(videoMetadata==null)
        {

            // Video without audio, where mode is ignored. An mp4 is merged by
            // MergeAudioCopyVideoSimple for mp3 audio and by MergeAudioCopyVideoBitrateSimple for
            // any other audio; any other container goes to MergeAudioQscale.
            if (videoExtension.equals("mp4")) {
                if (audioExtension.equals("mp3")) {
                    new Thread(new MergeAudioCopyVideoSimple(this, videoUri, audioUri,this)).start();
                } else {
                    new Thread(new MergeAudioCopyVideoBitrateSimple(this, videoUri, audioUri,this)).start();
                }
            } else {


                new Thread(new MergeAudioQscale(this, videoUri, audioUri,this)).start();

            }


        }else {

            // Video with audio in a container other than mp4: single splits on 3gp, multiple mixes
            // volumes, and segments trims. A mode outside these three starts no task, so no result
            // is broadcast and the service is not stopped.
            if (!videoExtension.equals("mp4")) {
                if (mode.equalsIgnoreCase("single")) {
                    if (videoExtension.equals("3gp")) {
                        new Thread(new MergeAudioBitrateQuality(this, videoUri, audioUri,this)).start();
                    } else {
                        new Thread(new MergeAudioBitrateQscale(this, videoUri, audioUri,this)).start();
                    }
                } else if (mode.equalsIgnoreCase("multiple")) {
                    // volume becomes 1 minus the given value, as a string. A value of 0.3 gives a
                    // number just under 0.7, because the float is widened to double before the
                    // subtraction. A non-numeric value throws NumberFormatException.
                    double volumeValue = Float.parseFloat(volumeInput);
                    volume = 1.0D - volumeValue + "";
                    new Thread(new MixAudioVolumes(this, audioUri, videoUri,this)).start();
                } else if (mode.equalsIgnoreCase("segments")) {
                    // The length is maxvalue minus mintime, as a string: mintime 1000 and maxvalue
                    // 5000 give 4000. A missing or non-numeric extra throws.
                    long minTimeValue = Long.parseLong(minTime);
                    String segmentDuration = Long.parseLong(maxTime) - minTimeValue + "";
                    if (!videoExtension.equals("mp4")) {
                        new Thread(new ConcatTrimmedAudioBitrateQuality(this, videoUri, audioUri, segmentDuration,this)).start();
                    } else {
                        new Thread(new ConcatTrimmedAudioQuality(this, videoUri, audioUri, segmentDuration,this)).start();
                    }
                }
            } else if (mode.equalsIgnoreCase("single")) {
                if (videoExtension.equals("3gp")) {
                    new Thread(new SingleTo3gpMp4Task(this, videoUri, audioUri,this)).start();
                } else if (audioExtension.equals("mp3")) {
                    new Thread(new MergeAudioCopyVideo(this, videoUri, audioUri,this)).start();
                } else {
                    new Thread(new MergeAudioCopyVideoBitrate(this, videoUri, audioUri,this)).start();
                }
            } else if (mode.equalsIgnoreCase("multiple")) {

                double volumeValue = Float.parseFloat(volumeInput);
                volume = 1.0D - volumeValue + "";
                new Thread(new MixAudioVolumesCopyVideo(this, audioUri, videoUri,this)).start();
            } else if (mode.equalsIgnoreCase("segments")) {
                long minTimeValue = Long.parseLong(minTime);
                String segmentDuration = Long.parseLong(maxTime) - minTimeValue + "";
                if (!videoExtension.equals("mp4")) {
                    new Thread(new ConcatTrimmedAudioBitrate(this, videoUri, audioUri, segmentDuration,this)).start();
                } else {
                    new Thread(new ConcatTrimmedAudioCopyVideo(this, videoUri, audioUri, segmentDuration,this)).start();
                }
            }
        }





        // The system does not recreate the service with a null intent after killing it, and the
        // code above dereferences the intent without a check.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, and returning null refuses binding.
        return null;
    }
}
