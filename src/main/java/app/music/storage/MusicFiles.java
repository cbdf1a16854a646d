/*
 * Holds fixed storage locations for music, an app folder under the public Downloads directory with
 * hidden temp-audio and music subfolders. It also provides a recursive delete and a title-to-mp3
 * path mapping.
 */
package app.music.storage;

import android.annotation.SuppressLint;
import android.os.Environment;

import app.util.AppUtils;

import java.io.File;
import java.io.IOException;

@SuppressLint("DefaultLocale")
public class MusicFiles {

    /**
     * Static paths are resolved once, when the class loads.
     */
    public static File externalDownloads =
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
    public static File appMusicDir = new File(
            externalDownloads, "VideoMakerNewApp");

    public static final File tempAudioDir = new File(appMusicDir, ".temp_audio");
    public static final File musicDir = new File(appMusicDir, "music");

    /**
     * Depth-first delete: children go before their directory, and the first failure returns false,
     * leaving the remaining entries in place.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (String child : file.list()) {
                if (!deleteRecursively(new File(file, child)))
                    return false;
            }
        }
        return file.delete();
    }

    /**
     * Ensures the music directory exists, then returns the absolute path <musicDir>/<title>.mp3.
     * Wrapping in File(...).getName() keeps only the last path segment, so the title "a/b" maps to
     * "b.mp3".
     */
    public static String getMusicFilePath(String title) {
        if (!musicDir.exists())
            musicDir.mkdirs();

        File mp3File = new File(musicDir, new File(AppUtils.concat(title, ".mp3")).getName());

        if (mp3File.exists()) {
            try {
                mp3File.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mp3File.getAbsolutePath();
    }


}
