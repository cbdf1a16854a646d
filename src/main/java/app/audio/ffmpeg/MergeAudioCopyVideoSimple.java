/*
 * Replaces a video's sound with an external file's first audio stream in one FFmpeg command. The
 * picture stream is copied and the audio is encoded with default settings, with no bitrate or
 * quality option. Paths come from static AddExternalAudio fields, and success or fail is broadcast
 * through AddExternalAudio.sendResultAndStop.
 */
package app.audio.ffmpeg;

import android.content.Context;

import com.elvania.ffmpeg.AddExternalAudio;
import com.elvania.ffmpeg.NativeKit;

public class MergeAudioCopyVideoSimple implements Runnable
{
    public final String videoPath;
    public final String audioPath;
    public final Context context;

    public final AddExternalAudio owner;

    public MergeAudioCopyVideoSimple(AddExternalAudio owner, String videoPath, String audioPath, Context context)
    {
        super();
        this.owner = owner;
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.context = context;
    }

    @Override
    public void run()
    {
        boolean result;
        // -y overwrites any file already at the output path. -shortest ends the output with the
        // shorter stream, so a 12 s audio file over a 50 s video gives 12 s.
        result = NativeKit.getInstance().runCommand(new String[]{
                "-progress",
                AddExternalAudio.progressFilePath,
                "-i", videoPath,
                "-i", audioPath,
                "-strict",
                "experimental",

                "-c:v",//copy the video stream

                "copy",
                "-map",
                "0:v:0",
                "-map",
                "1:a:0",
                "-shortest",
                "-y",

                AddExternalAudio.outputPath
        });// output file path

        if(result)
        {
            AddExternalAudio.sendResultAndStop(owner, "com.welrelor.com.welrelor.ffmpeg.FFMPEGBroadcast", "success", context);
        }
        else
        {
            AddExternalAudio.sendResultAndStop(owner, "com.welrelor.com.welrelor.ffmpeg.FFMPEGBroadcast", "fail", context);
        }
    }

}
