/*
 * Blends an external audio file and a video's own sound, each scaled by its own volume, into a
 * two-channel track with one FFmpeg command, while copying the picture stream unchanged. The
 * volumes are AddExternalAudio.volumeInput for the external file and AddExternalAudio.volume for
 * the video. Input 0 is the audio file and input 1 the video, matching the constructor order, and
 * the outcome is broadcast as success or fail.
 */
package app.audio.ffmpeg;

import android.content.Context;

import app.util.AppUtils;

import com.elvania.ffmpeg.AddExternalAudio;
import com.elvania.ffmpeg.NativeKit;

public class MixAudioVolumesCopyVideo implements Runnable
{
    public final String audioPath;
    public final String videoPath;
    public final Context context;

    public final AddExternalAudio owner;

    public MixAudioVolumesCopyVideo(AddExternalAudio owner, String audioPath, String videoPath, Context context)
    {
        super();
        this.owner = owner;
        this.audioPath = audioPath;
        this.videoPath = videoPath;
        this.context = context;
    }

    @Override
    public void run()
    {
        boolean result;
        // Both sources are resampled to 44100 Hz stereo float before volume, so amerge sees four
        // channels. pan folds them back to two with renormalised gains: with volumeInput 1 and
        // volume 0.2, each side is 0.5 external plus 0.1 video. -shortest ends the output with the
        // shorter of the mapped streams.
        result = NativeKit.getInstance().runCommand(new String[]{
                "-progress",
                AddExternalAudio.progressFilePath,
                "-i", audioPath,
                "-i", videoPath,
                "-q:v",//video quality

                "5",
                "-strict",
                "experimental",
                "-filter_complex",//sets each input's volume, then merges both into one stereo track
                AppUtils.newBuilderWith("[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=").append(AddExternalAudio.volumeInput).append("[a1];[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=").append(AddExternalAudio.volume).append("[a2];[a1][a2]amerge,pan=stereo:c0<c0+c2:c1<c1+c3[out]").toString(),
                "-map",
                "1:v",
                "-map",
                "[out]",
                "-ac",// two output audio channels
                "2",
                "-c:v",
                "copy",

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
