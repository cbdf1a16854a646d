package app.export.ffmpeg;

import com.welrelor.moviemakereditor.FirstActivity;

import java.io.File;

// Work files of the export's music steps, in <saved folder>/.temp/.
public class AssetLoader {

    public static String getWorkDir() {
        File workDir = new File(FirstActivity.savedPath, ".temp");
        if (!workDir.exists()) {
            workDir.mkdirs();
        }
        return workDir.getAbsolutePath() + File.separator;
    }

    // The song converted to mp3
    public static String getAudioPath() {
        return getWorkDir() + "audio.mp3";
    }

    // The song repeated to cover the video
    public static String getOutputPath() {
        return getWorkDir() + "audio_loop.mp3";
    }
}
