/*
 * Prepares and starts a merge of a video with an audio file as a foreground service. It reads both
 * locations and the output path from the start intent and measures each length in whole seconds.
 * When the audio is shorter, it writes a text list that repeats the audio path until the repeats
 * cover the video, adding each entry's milliseconds to totalDuration. When the audio is at least
 * as long, no list is written; the media scanner is asked to scan the list path and the audio
 * file, and the merge starts. MergeTask then runs on a new thread with this service, and
 * sendResultAndStop broadcasts the outcome and ends the service.
 */
package com.elvania.ffmpeg;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.audio.ffmpeg.MergeTask;
import app.audio.ffmpeg.AudioScanListener;
import app.audio.ffmpeg.VideoScanListener;

import com.welrelor.moviemakereditor.FirstActivity;
import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MergeAudio extends Service {
    public String audioUri, videoUri, outputPath;
    /**
     * Sum, in milliseconds, of the audio entries written to the list; nothing is added when the
     * audio is not shorter than the video.
     */
    public long totalDuration;
    public Context context;
    /**
     * Pid of the last running service whose process name contains mergeAudio, or 0 if none
     * matched.
     */
    public int processId;


    /**
     * Builds one result intent with the status; only the exact status success also carries this
     * instance's outputPath as outputpath. In both cases the broadcast goes out before stopSelf
     * and before the kill of the recorded process. A null status throws after the intent is built
     * but before anything is sent.
     */
    public static void sendResultAndStop(MergeAudio mergeAudio, String action, String status, Context context) {
        Intent result = new Intent();
        result.setAction(action);
        result.putExtra("status", status);
        if(status.equals("success")) {
            result.putExtra("outputpath", mergeAudio.outputPath);
            context.sendBroadcast(result);
            mergeAudio.stopSelf();
            if (mergeAudio.processId != 0) android.os.Process.killProcess(mergeAudio.processId);
        }
        else {
            context.sendBroadcast(result);
            mergeAudio.stopSelf();
            if (mergeAudio.processId != 0) android.os.Process.killProcess(mergeAudio.processId);
        }
    }

    /**
     * Starts MergeTask on a new thread, so onStartCommand returns without waiting for the merge.
     */
    public void runMerge(Context context) {
        Log.e("Merge thread", "" + getTempTextFilePath());
        Log.e("Merge thread", "" + outputPath);
        new Thread(new MergeTask(this, context)).start();

    }

    /**
     * Not reset in onStartCommand, so a second start of the same instance continues the count and
     * appends to the earlier list.
     */
    public int segmentCount = 0;
    public String fileListContent = "";

    /**
     * Returns <savedPath>/.temp/textFile.txt, creating .temp if it is missing; it relies on
     * savedPath being set in onCreate.
     */
    public String getTempTextFilePath() {
        Log.e("kkk...", new StringBuilder()
                .append("......Downloaded_path......111....").append(FirstActivity.savedPath).toString());
        String PATH = new StringBuilder().append(FirstActivity.savedPath)
                .append("/.temp").toString();
        File file = new File("" + PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return (new StringBuilder().append(file.getAbsolutePath()).append("/textFile.txt").toString());

    }

    /**
     * Replaces the whole list file with content, since the stream is not opened for appending, and
     * the bytes use the platform default charset. Any failure is printed and swallowed, so the
     * caller cannot tell whether the file was written. The stream is closed in finally when it was
     * opened.
     */
    public void writeFileList(String content) {

        FileOutputStream out = null;

        try {
            File f = new File(getTempTextFilePath());
            out = new FileOutputStream(f);
            f.createNewFile();
            out.write(content.getBytes());
            out.flush();


        } catch (Exception e) {
         e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: any bind attempt throws UnsupportedOperationException, so the
        // service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Sets the shared save folder first, since getTempTextFilePath builds on it, then enters
        // the foreground with an ongoing, high-priority notification under id 101. Below API 26 an
        // empty channel id is passed, as channels do not exist there.
        FirstActivity.savedPath = Environment.getExternalStorageDirectory().toString()
                + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + getResources().getString(R.string.saved_folder);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                createNotificationChannel("my_service_channelid", "CutSongForPreview", notificationManager) : "";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.drawable.ad_round);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setCategory("service");
        startForeground(101, notificationBuilder.build());


    }

    /**
     * Registers a high-importance channel whose notifications show privately on the lock screen,
     * and returns the same id for the notification builder. It is only called on API 26 and above.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName, NotificationManager notificationManager) {

        NotificationChannel notificationChannel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        } else {
            notificationChannel = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return channelId;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        context = this;
        videoUri = intent.getStringExtra("videoUri");
        audioUri = intent.getStringExtra("audioUri");
        outputPath = intent.getStringExtra("outputPath");

        Log.e("Merge Process", new StringBuilder().append("videoUri=").append(videoUri).toString());
        Log.e("Merge Process", "audioUri=" + audioUri);
        Log.e("Merge Process", "outputpath=" + outputPath);

        // Scans up to 1000 running services; the last match wins.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process.contains("mergeAudio")) {
                processId = services.get(i).pid;
            }
        }

        // videoDur and audioDur hold whole seconds, and audioDurationMs holds the audio length in
        // milliseconds.
        long videoDur = 0;
        long audioDur = 0;
        long audioDurationMs = 0;
        String audioPath=audioUri;

        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // Video length from its metadata, cut to whole seconds by integer division: 70500 ms
            // gives 70. If the video cannot be read, videoDur stays 0.
            mediaMetadataRetriever.setDataSource(videoUri);
            String max_video_time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoDur = Long.parseLong(max_video_time);
            try {
                videoDur=videoDur/1000;
                mediaMetadataRetriever.release();
            } catch (Exception e2) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Video unreadable: videoDur is 0, and the audio values read in this block are read
            // again below.
            videoDur=0;
            Log.e("trim service call yes", "max video time0==" + videoUri);
            MediaMetadataRetriever mediaMetadataRetriever,mediaMetadataRetriever2;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(audioPath);
                String max_audio_time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                audioDur = Long.parseLong(max_audio_time);
                audioDur=audioDur/1000;
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e2) {
                }
                Log.e("trim service call yes", "max audio time time" + audioDur + "==" + audioUri);

                mediaMetadataRetriever2 = new MediaMetadataRetriever();
                mediaMetadataRetriever2.setDataSource(audioPath);
                String max_audio_time2 = mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                audioDurationMs = Long.parseLong(max_audio_time2);
                try { mediaMetadataRetriever2.release(); } catch (IOException e3) { }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            Log.d("after finishing while", "yes");
        }

        Log.e("trim service call yes", "max video time" + videoDur + "==" + videoUri);

        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // Audio length in whole seconds; on failure, audioDur becomes 0.
            mediaMetadataRetriever.setDataSource(audioPath);
            String max_audio_time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            audioDur = Long.parseLong(max_audio_time);
            try {
                long audioSeconds = audioDur / 1000;
                mediaMetadataRetriever.release();
                audioDur = audioSeconds;
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.e("trim service call yes", "max audio time time" + audioDur + "==" + audioUri);
                MediaMetadataRetriever mediaMetadataRetriever2;

                mediaMetadataRetriever2 = new MediaMetadataRetriever();
                mediaMetadataRetriever2.setDataSource(audioPath);
                String max_audio_time2 = mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                audioDurationMs = Long.parseLong(max_audio_time2);
                mediaMetadataRetriever2.release();

                Log.d("after finishing while", "yes");
            }
        } catch (Exception e) {
            e.printStackTrace();
            audioDur=0;
            Log.e("trim service call yes", "max audio time time0==" + audioUri);
            MediaMetadataRetriever mediaMetadataRetriever;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(audioPath);
                String max_audio_time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                audioDurationMs = Long.parseLong(max_audio_time);
                try { mediaMetadataRetriever.release(); } catch (IOException e3) { }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            Log.d("after finishing while", "yes");
        }
        Log.e("trim service call yes", "max audio time time" + audioDur + "==" + audioUri);
        // Clamped to 1 so the repeat loop below ends, because with 0 the product segmentCount *
        // audioDur would stay 0 and never reach a positive videoDur. Audio under one second, such
        // as 400 ms, also lands here.
        if (audioDur == 0) {
            audioDur = 1;
        }

        // Final millisecond length of the audio, used for each repeated entry; it keeps its
        // previous value if this read fails.
        try {
            MediaMetadataRetriever mediaMetadataRetriever2;

            mediaMetadataRetriever2 = new MediaMetadataRetriever();
            mediaMetadataRetriever2.setDataSource(audioPath);
            String max_audio_time2 = mediaMetadataRetriever2.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            audioDurationMs = Long.parseLong(max_audio_time2);
            mediaMetadataRetriever2.release();


        } catch (Exception e) {
            e.printStackTrace();
        }

        if (audioDur < videoDur) {
            // Repeat the audio in the concat list until it covers the whole video
            while (segmentCount * audioDur < videoDur) {
                segmentCount++;
                Log.e("path call", new StringBuilder().append("yes").append(segmentCount).toString());

                // Each entry reads file '<path>', with every single quote in the path replaced by
                // '\'' so the quoting stays intact: a'b.mp3 becomes file 'a'\''b.mp3'.
                fileListContent = new StringBuilder().append(fileListContent).append("file \'").append(audioPath.replace("'", "'\\''")).append("\'\n").toString();
                totalDuration += audioDurationMs;
                Log.e("Fimal merge path", new StringBuilder().append("Path=").append(fileListContent).toString());
                if (fileListContent == null) {
                    Log.e("path==null", "yes");
                } else {
                    // The whole list so far is rewritten on every pass, so the file always holds
                    // all entries made up to that point.
                    writeFileList(fileListContent);
                }
            }
        }
        Log.d("after finishing while", "yes");


        // Audio at least as long as the video; this includes every case where the video length
        // could not be read, since audioDur is at least 1.
        if (audioDur >= videoDur) {
            try {
                File textFile = new File(getTempTextFilePath());
                try {

                    // Scanning is asynchronous, so the merge below starts without waiting for
                    // these scans; the audio file is requested twice.
                    MediaScannerConnection.scanFile(this, new String[]{textFile.getAbsolutePath()},
                            null,
                            new VideoScanListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
            for (int i1 = 0; i1 < 2; i1++) {
                try {
                    MediaScannerConnection.scanFile(this, new String[]{audioPath}, null,
                            new AudioScanListener());
                } catch (Exception e) {

                }
            }

            runMerge(this);

        } else {

            // Shorter audio: one more entry is appended after the loop, so with 30 s of audio and
            // 70 s of video the list holds four entries and totalDuration adds up four audio
            // lengths. If this read fails, totalDuration just skips this entry's length.
            try {
                MediaMetadataRetriever mediaMetadataRetriever3;

                mediaMetadataRetriever3 = new MediaMetadataRetriever();
                mediaMetadataRetriever3.setDataSource(audioPath);
                String max_audio_time2 = mediaMetadataRetriever3.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                totalDuration = totalDuration + Long.parseLong(max_audio_time2);
                mediaMetadataRetriever3.release();

            } catch (Exception e) {

            }
            fileListContent = new StringBuilder().append(fileListContent).append("file \'").append(audioPath.replace("'", "'\\''")).append("\'\n").toString();
            writeFileList(fileListContent);
            runMerge(this);
        }

        // The service is not recreated with a null intent after a kill.
        return START_NOT_STICKY;
    }

}
