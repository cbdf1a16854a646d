/*
 * Replaces a video's audio track with an external audio file and reports success or failure
 * through AddExternalAudio.sendResultAndStop. Output and progress-file paths come from static
 * AddExternalAudio fields read when run starts.
 */
package app.audio.ffmpeg;

import android.content.Context;

import com.elvania.ffmpeg.AddExternalAudio;
import com.elvania.ffmpeg.NativeKit;

public class SingleTo3gpMp4Task implements Runnable{
    public final String audioPath,videoPath;
    public final  AddExternalAudio addExternalAudio;
    public final Context context;
    public SingleTo3gpMp4Task(AddExternalAudio addExternalAudio,String videoPath,String audioPath,Context context)
    {
        this.addExternalAudio=addExternalAudio;
        this.videoPath=videoPath;
        this.audioPath=audioPath;
        this.context=context;
    }
    @Override
    public void run() {
        String outputPath=AddExternalAudio.outputPath;
        // Takes the first video stream of input 0 and the first audio stream of input 1, encodes
        // at video quality 5 and 32k audio, stops at the shorter input, and writes progress to the
        // progress file.
        boolean result = NativeKit.getInstance().runCommand(new String[]{"-progress", AddExternalAudio.progressFilePath, "-i", videoPath, "-i", audioPath, "-strict", "experimental", "-map", "0:v:0", "-map", "1:a:0", "-q:v", "5", "-b:a", "32k", "-shortest", "-y", outputPath});
        if (result) {
            AddExternalAudio.sendResultAndStop(addExternalAudio, "com.welrelor.com.welrelor.ffmpeg.FFMPEGBroadcast", "success",context);
        } else {
            AddExternalAudio.sendResultAndStop(addExternalAudio, "com.welrelor.com.welrelor.ffmpeg.FFMPEGBroadcast", "fail",context);
        }
    }
}
