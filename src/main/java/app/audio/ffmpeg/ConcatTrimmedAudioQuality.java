/*
 * Replaces a stretch of a video's sound with the opening of an external audio file using one
 * FFmpeg command, then reports success or fail through AddExternalAudio.sendResultAndStop. The
 * video is re-encoded at quality 5, and the audio bitrate is left to the encoder default. The cut
 * points come from the static fields minTime and maxTime on AddExternalAudio, which must be set
 * before run().
 */
package app.audio.ffmpeg;

import android.content.Context;

import app.util.AppUtils;

import com.elvania.ffmpeg.AddExternalAudio;
import com.elvania.ffmpeg.NativeKit;

public class ConcatTrimmedAudioQuality implements Runnable
{

    public final String videoPath;
    public final String audioPath;
    public final Context context;
    /**
     * End of the clip taken from the second input, starting at 0.
     */
    public final String trimEnd;

    public final AddExternalAudio owner;

    public ConcatTrimmedAudioQuality(AddExternalAudio owner, String videoPath, String audioPath, String trimEnd, Context context)
    {
        super();
        this.owner = owner;
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.trimEnd = trimEnd;
        this.context = context;
    }

    @Override
    public void run()
    {
        boolean result;
        // Example: minTime 3, trimEnd 7 and maxTime 12 on a 20 s video give video sound 0–3 s,
        // external 0–7 s, then video 12–20 s, 18 s of audio. -shortest then ends the output at
        // about 18 s.
        result = NativeKit.getInstance().runCommand(new String[]{
                "-progress",
                AddExternalAudio.progressFilePath,
                "-i",
                videoPath,
                "-i",
                audioPath,
                "-strict",
                "experimental",
                "-filter_complex",
                AppUtils.newBuilderWith("[0:a]atrim=end=").append(AddExternalAudio.minTime).append(",asetpts=PTS-STARTPTS[aud1];[1:a]atrim=").append("0").append(":").append(trimEnd).append(",asetpts=PTS-STARTPTS[aud2];[0:a]atrim=start=").append(AddExternalAudio.maxTime).append(",asetpts=PTS-STARTPTS[aud3];[aud1][aud2][aud3]concat=n=3:v=0:a=1[aout]").toString(),
                "-map",
                "0:v",
                "-map",
                "[aout]",
                "-q:v",//video quality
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
