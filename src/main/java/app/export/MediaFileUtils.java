/*
 * Holds static state and file helpers for the export flow. This includes the result paths that
 * FfmpegProcessor writes before its render-done message and the output directories under
 * FirstActivity.savedPath. It also has routines that copy results into those directories, delete
 * files while counting bytes, format short durations, check connectivity and play a sound effect.
 * The File fields are fixed when the class first loads, so savedPath must be set by then; changing
 * it later does not move them. All members are static and shared across the app without locking.
 */
package app.export;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import app.music.model.SongItem;
import app.text.picker.ReleasePlayerListener;
import app.util.AppUtils;

import com.welrelor.moviemakereditor.FirstActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaFileUtils {
    /**
     * Set together with outputMergedPath and outputMusicPath just before renderDoneHandler
     * receives its what=1 message.
     */
    public static String outputVideoPath = null;

    public static String outputMergedPath;
    public static String outputMusicPath;
    public static String savedFilePathKey = "saved_file_path";

    static {
        // a Handler is created while the class loads; the instance is not kept
        new Handler();
    }

    /**
     * Not final, but musicDir and tempAudioFile were built from its value at load time.
     * Reassigning it therefore changes only where copyVideoToGallery writes.
     */
    public static File videoDir = new File(FirstActivity.savedPath + "/");
    public static final File photoDir = new File(FirstActivity.savedPath + "/", "photo");
    public static final File tempAudioFile = new File(videoDir, "temp_audio");
    public static AlertDialog progressDialog;
    /**
     * Declared as Object; string concatenation calls toString on it, giving names such as
     * Video_<millis>.mp4.
     */
    public static final Object videoExtension = ".mp4";
    public static final Object imageExtension = ".png";

    /**
     * Running total that deleteRecursively adds to; nothing here resets it.
     */
    public static long totalBytesDeleted = 0;

    public static final File musicDir = new File(videoDir, "music");
    public static int previewFlag;
    public static float scale;
    public static int selectedIndex;
    public static int maxSeconds = 240;
    public static int itemCount = 1;
    public static int mode = 1;
    public static List<SongItem> selectedItems = new ArrayList<>();
    public static AlertDialog.Builder dialogCallback;
    /**
     * Written by FfmpegProcessor just before it posts a what=3 failure message.
     */
    public static String failedMusicPath;

    /**
     * Does nothing when there is no dialog or it is already hidden.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }


    /**
     * Formats seconds as minutes and seconds, padding single-digit seconds. Examples: 5 gives
     * "0:05", 45 gives "0:45", 65 gives "01:05", 190 gives "03:10", 243 gives "04:03". Below one
     * minute the minute has one digit; from one minute up it has two.
     */
    public static String formatDuration(long seconds) {
        String durationStr;

        if (seconds < 10) {
            durationStr = "0:0" + seconds;
        } else if (seconds >= 4 * 60) {
            long sec = seconds - 4 * 60;
            durationStr = "04:0" + sec;
        } else if (seconds >= 3 * 60 + 10) {
            long sec = seconds - 3 * 60;
            durationStr = "03:" + sec;
        } else if (seconds >= 3 * 60) {
            long sec = seconds - 3 * 60;
            durationStr = "03:0" + sec;
        } else if (seconds >= 2 * 60 + 10) {
            long sec = seconds - 2 * 60;
            durationStr = "02:" + sec;
        } else if (seconds >= 2 * 60) {
            long sec = seconds - 2 * 60;
            durationStr = "02:0" + sec;
        } else if (seconds >= 1 * 60 + 10) {
            long sec = seconds - 1 * 60;
            durationStr = "01:" + sec;
        } else if (seconds >= 1 * 60) {
            long sec = seconds - 1 * 60;
            durationStr = "01:0" + sec;
        } else {
            durationStr = "0:" + seconds;
        }
        return durationStr;
    }

    /**
     * Copies the file at path into videoDir under a millisecond-timestamp name, creating the
     * directory if needed, and returns the new path. Try-with-resources closes both streams even
     * when a read or write throws, and the IOException reaches the caller.
     */
    public static String copyVideoToGallery(String path) throws IOException {
        if (!videoDir.exists()) videoDir.mkdirs();
        String mFileCopyName = "Video_" + System.currentTimeMillis() + videoExtension;
        String newpath = videoDir.getAbsolutePath() + "/" + mFileCopyName;
        try (FileInputStream fileInputStream = new FileInputStream(path);
             FileOutputStream fileOutputStream = new FileOutputStream(newpath)) {
            final byte[] buffer = new byte[2048];
            int count;
            // read returns -1 at end of file, which ends the loop. Each write copies only the
            // count bytes that were just read.
            while ((count = fileInputStream.read(buffer)) > 0)
                fileOutputStream.write(buffer, 0, count);
        }
        return newpath;
    }

    /**
     * Same copy as copyVideoToGallery, but into photoDir with a Photo_<millis>.png name.
     */
    public static String copyPhotoToGallery(String path) throws IOException {
        AppUtils.logError(new StringBuilder("......Downloaded_path......16...."), FirstActivity.savedPath, "kkk...");
        if (!photoDir.exists()) photoDir.mkdirs();
        String mFileCopyName = "Photo_" + System.currentTimeMillis() + imageExtension;
        String newpath = photoDir.getAbsolutePath() + "/" + mFileCopyName;
        try (FileInputStream fileInputStream = new FileInputStream(path);
             FileOutputStream fileOutputStream = new FileOutputStream(newpath)) {
            final byte[] buffer = new byte[2048];
            int count;
            while ((count = fileInputStream.read(buffer)) > 0)
                fileOutputStream.write(buffer, 0, count);
        }
        return newpath;
    }

    /**
     * Deletes file, emptying directories first because File.delete fails on a non-empty directory,
     * and adds lengths to totalBytesDeleted. Returns the result of deleting file itself: false if
     * it didn't exist. The children's results are ignored.
     */
    public static boolean deleteRecursively(File file) {
        boolean result = false;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();

                // listFiles returns null on an I/O error, so in that case the code goes straight
                // to deleting the directory itself.
                if (files != null && files.length > 0) {
                    for (File file1 : files) {
                        totalBytesDeleted += file1.length();
                        deleteRecursively(file1);
                    }

                }
                totalBytesDeleted += file.length();
                result = file.delete();

            } else {
                totalBytesDeleted += file.length();
                result = file.delete();
            }


        }
        return result;
    }

    /**
     * Handles three fixed names in savedPath: video_water_mark, video_maker_music and video_maker,
     * each with .mp4. An existing file is passed to the media scanner and deleted only in its
     * scan-completed callback, so the deletions happen later, not within this call.
     */
    public static void deleteWatermarkFiles(Context context) {
        String watermarkPath = AppUtils.appendFour(new StringBuilder(), FirstActivity.savedPath, "/", "video_water_mark", ".mp4");
        AppUtils.logError(new StringBuilder("......Downloaded_path......17...."), FirstActivity.savedPath, "kkk...");
        if (watermarkPath != null) {
            File f = new File(watermarkPath);
            if (f.exists()) {
                MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null,

                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                new File(path).delete();
                            }
                        });
            }
        }

        String path1 = AppUtils.appendFour(new StringBuilder(), FirstActivity.savedPath, "/", "video_maker_music", ".mp4");
        AppUtils.logError(new StringBuilder("......Downloaded_path......18...."), FirstActivity.savedPath, "kkk...");
        if (path1 != null) {
            File f = new File(path1);
            if (f.exists()) {
                MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null,

                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                new File(path).delete();
                            }
                        });
            }
        }

        String path1_2 = AppUtils.appendFour(new StringBuilder(), FirstActivity.savedPath, "/", "video_maker", ".mp4");
        AppUtils.logError(new StringBuilder("......Downloaded_path......19...."), FirstActivity.savedPath, "kkk...");
        if (path1_2 != null) {
            File f = new File(path1_2);
            if (f.exists()) {
                MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null,

                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                new File(path).delete();
                            }
                        });
            }
        }

    }

    /**
     * Makes sure musicDir exists and returns the absolute path of name inside it. An IOException
     * from createNewFile is only printed.
     */
    public static String createMusicFile(String name) {
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }
        File file = new File(musicDir, name);
        if (file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns false when there is no active network; otherwise returns whether that network is
     * connected. This needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager conMan = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();

    }


    public static void playSound(Context context, int id) {
        // Sound defaults to on: a missing is_sound_on key in the MP_BOO preferences reads as true.
        boolean selected = context.getSharedPreferences("MP_BOO", Context.MODE_PRIVATE).getBoolean("is_sound_on", true);

        if (selected) {
            {
                // Each call creates a new player for the raw resource id and leaves it to the
                // completion listener set below once playback ends. Any exception is only printed.
                MediaPlayer mp2 = MediaPlayer.create(context, id);
                try {
                    if (mp2.isPlaying()) {
                        mp2.stop();
                        mp2.release();
                        mp2 = MediaPlayer.create(context, id);
                    }
                    mp2.start();
                    mp2.setOnCompletionListener(ReleasePlayerListener.RELEASE_LISTENER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
    }

}
