/*
 * Trims an audio file for a preview, then either hands it with a video to the MergeAudio service
 * or reports it back by broadcast. run trims with NativeKit using the owning CutSongForPreview
 * service's startTime and endTime as -ss and -t, reads both files' durations in whole seconds, and
 * starts MergeAudio when the trimmed audio is shorter than the video. Otherwise it records the
 * trim path in AppHelper and broadcasts success. Each path ends by stopping the owning service
 * and, when its processId is nonzero, killing that process.
 */
package app.audio.ffmpeg;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.elvania.ffmpeg.CutSongForPreview;
import com.elvania.ffmpeg.MergeAudio;
import com.elvania.ffmpeg.NativeKit;

import app.util.AppHelper;

import java.io.IOException;

public class CutPreviewTask implements Runnable{
      public final  CutSongForPreview cutSongForPreviewService;
      public final  String audioPath,videoPath;
    public CutPreviewTask(CutSongForPreview cutSongForPreviewService, String audioPath, String videoPath) {
        this.cutSongForPreviewService=cutSongForPreviewService;
        this.audioPath=audioPath;
        this.videoPath=videoPath;
    }
    @Override
    public void run() {
        NativeKit nativeKit = NativeKit.getInstance();
        // Stream-copies the audio from the -ss offset for -t seconds into audioPath, overwriting
        // any existing file; the returned flag picks the branch below.
        boolean result = nativeKit.runCommand(new String[]{"-i", cutSongForPreviewService.audioUri, "-ss", cutSongForPreviewService.startTime, "-t", cutSongForPreviewService.endTime, "-acodec", "copy", "-y", audioPath});
        if (result) {
            Log.e("starttimeeeeeeeeeee99","trim commad success");

            // Extras carry the trimmed audio, the video and the final output path to MergeAudio;
            // the intent is only started when the audio falls short of the video.
            Intent intent = new Intent(cutSongForPreviewService.context, MergeAudio.class);
            intent.putExtra("audioUri",audioPath);
            intent.putExtra("videoUri",videoPath);
            intent.putExtra("outputPath",cutSongForPreviewService.outputPath);
            // Durations stay 0 when metadata can't be read or parsed; a 0 video duration makes the
            // comparison below false, so the trimmed audio is broadcast as is.
            long duration=0,videoDuration=0;
            MediaMetadataRetriever ret = new MediaMetadataRetriever();
            try {
                ret.setDataSource(videoPath);
                videoDuration = Long.parseLong(ret.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // Metadata gives milliseconds; integer division keeps whole seconds, so 12500 ms
                // becomes 12.
                videoDuration=videoDuration/1000;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // release is declared to throw IOException, and any such failure is dropped.
            try { ret.release(); } catch (IOException e) { }


            // A fresh retriever is made for the audio file because the previous one was released.
            ret = new MediaMetadataRetriever();
            try {
                ret.setDataSource(audioPath);
                duration = Long.parseLong(ret.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // Same truncation: 9800 ms becomes 9, so with a 12 s video the check below (9 <
                // 12) starts MergeAudio.
                duration=duration/1000;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try { ret.release(); } catch (IOException e) { }
            Log.e("starttimeeeeeeeeeee66","checkaudio"+duration);
            Log.e("starttimeeeeeeeeeee66","maxtime"+videoDuration);
            // Trimmed audio is shorter than the video: continue in MergeAudio
            if(duration<videoDuration) {
                // From Android O on, a service started from the background must run as a
                // foreground service, so ContextCompat.startForegroundService is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(cutSongForPreviewService.context,intent);
                }
                else{
                    cutSongForPreviewService.startService(intent);

                }
            }
            else
            {
                      // Stored in the static AppHelper field as well as sent in the broadcast's
                      // outputpath extra.
                      AppHelper.audioPreviewPath=audioPath;
                      Log.e("starttimeeeeeeeeeee66","localAudioUri="+audioPath);
                      Log.e("starttimeeeeeeeeeee66", "audioPreviewUri="+ AppHelper.audioPreviewPath);
                sendResultAndStop("com.welrelor.com.welrelor.ffmpeg.FFMPEGBroadcast","success",audioPath,cutSongForPreviewService.context );
                  }
                            // Runs after either branch: the owning service stops even when
                            // MergeAudio was just started, and exceptions from stopping or killing
                            // are only printed.
                            try {
                                cutSongForPreviewService.stopSelf();
                                if (cutSongForPreviewService.processId != 0) Process.killProcess(cutSongForPreviewService.processId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

        } else {
            Log.e("starttimeeeeeeeeeee77",cutSongForPreviewService.startTime+"");
            Log.e("starttimeeeeeeeeeee88",cutSongForPreviewService.endTime+"");
            // A failed trim broadcasts "fail" with a null output path.
            sendResultAndStop("com.welrelor.com.welrelor.ffmpeg.FFMPEGBroadcast","fail",null,cutSongForPreviewService.context );
        }
    }
    /**
     * Broadcasts status and output path under the given action, then stops the owning service and
     * kills its recorded process when processId is nonzero.
     */
    private void sendResultAndStop(String broadcastAction, String status,String outputpath,Context context) {
        Intent intent = new Intent();
        intent.setAction(broadcastAction);
        intent.putExtra("status", status);
        intent.putExtra("outputpath", outputpath);
        context.sendBroadcast(intent);
        cutSongForPreviewService.stopSelf();
        if (cutSongForPreviewService.processId != 0) Process.killProcess(cutSongForPreviewService.processId);
    }
}
