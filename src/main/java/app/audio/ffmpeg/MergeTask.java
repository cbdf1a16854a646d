/*
 * Concatenates the audio pieces named in MergeAudio's temporary list file into its output path,
 * then reports the result through MergeAudio.sendResultAndStop. On success the list file is
 * emptied after the report, so its entries don't carry over to a later merge.
 */
package app.audio.ffmpeg;

import android.content.Context;
import android.util.Log;

import com.elvania.ffmpeg.MergeAudio;
import com.elvania.ffmpeg.NativeKit;

import java.io.File;
import java.io.PrintWriter;

public class MergeTask implements Runnable
{
    public final    MergeAudio mergeAudioService;
    public final    Context context;
    public MergeTask(MergeAudio mergeAudioService,Context context){
        this.mergeAudioService=mergeAudioService;
        this.context=context;
    }
    @Override
    public void run() {
        Log.e("merge audio fileeeeee","yes");
        Log.e("merge audio fileeeeee","yes"+mergeAudioService.outputPath);
        // -safe 0 lets the concat list name absolute or unusual paths; -codec copy joins without
        // re-encoding, so the pieces need matching codecs.
        boolean result = NativeKit.getInstance().runCommand(new String[]{"-f", "concat", "-safe", "0", "-i", mergeAudioService.getTempTextFilePath(), "-codec", "copy", "-y", mergeAudioService.outputPath});
        if (result) {
            Log.e("starttimeeeeeeeeeee99", "merge commad success" + mergeAudioService.outputPath);
            MergeAudio.sendResultAndStop(mergeAudioService, "com.welrelor.com.welrelor.ffmpeg.FFMPEGBroadcast", "success",context);
            File file = null;
            // Truncates the list file to zero length; any failure here is ignored, and after a
            // failed merge the list is left untouched.
            try {
                file = new File(mergeAudioService.getTempTextFilePath());
                PrintWriter writer = new PrintWriter(file);
                writer.print("");
                writer.close();
            } catch (Exception e) {

            }

        } else {
            MergeAudio.sendResultAndStop(mergeAudioService, "com.welrelor.com.welrelor.ffmpeg.FFMPEGBroadcast", "fail",context);
        }
    }


}
