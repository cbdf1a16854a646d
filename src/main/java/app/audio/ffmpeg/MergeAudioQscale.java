/*
 * Maps a video's first picture stream and an external file's first audio stream into one output
 * with a single FFmpeg command. The video is re-encoded at qscale 5 and the audio at 32k. The
 * result is reported as success or fail, and the progress and output paths are static
 * AddExternalAudio fields that must be set first.
 */
package app.audio.ffmpeg;

import android.content.Context;

import com.elvania.ffmpeg.AddExternalAudio;
import com.elvania.ffmpeg.NativeKit;

public class MergeAudioQscale implements Runnable
{

    public final String videoPath;
    public final String audioPath;
    public final Context context;

    public final AddExternalAudio owner;

    public MergeAudioQscale(AddExternalAudio owner, String videoPath, String audioPath, Context context)
    {
        this.owner = owner;
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.context = context;
    }

    @Override
    public void run()
    {
        boolean result;
        // Because only 1:a:0 is mapped for sound, the video's original audio is discarded.
        // -shortest cuts a 90 s video paired with 30 s of audio to 30 s.
        result = NativeKit.getInstance().runCommand(new String[]{
                "-progress",
                AddExternalAudio.progressFilePath,
                "-i",
                videoPath,
                "-i",
                audioPath,
                "-strict",
                "experimental",
                "-map",
                "0:v:0",
                "-map",
                "1:a:0",
                "-b:a",
                "32k",//bitrate
                "-qscale:v",

                "5",
                "-shortest",
                "-y",
                AddExternalAudio.outputPath});// output file path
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
