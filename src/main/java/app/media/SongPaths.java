package app.media;

import com.welrelor.moviemakereditor.FirstActivity;

import java.io.File;

/** Paths of the song the slideshow uses: the song picker's cut song and the export's output with audio. */
public class SongPaths {
    public static String tempAudioPath;
    public static String audioOutputUri;

    public static void initialize() {
        // FirstActivity.savedPath must be set before this runs. Every cut reuses this one temp.mp3
        // path.
        tempAudioPath = FirstActivity.savedPath + "/temp_audio/temp.mp3";
        new File(tempAudioPath).getParentFile().mkdirs();
    }
}
