/*
 * Runs a chain of ffmpeg jobs that fit an audio track to a video, then stamp a text watermark, and
 * reports the outcome to DownloadActivity's handlers. execute calls processMusic, which either
 * converts a non-mp3 track, loops a short track through concatClips, or muxes video and audio with
 * -c copy -shortest. Each job gives runFfmpeg a state code, and its callback picks the next step:
 * 0 after conversion, 1 after looping, 2 after muxing, 3 after the watermark. ffmpegRunner,
 * durationSeconds, mergedPath and outputFilePath are public fields that the caller must set before
 * execute; this class only reads them. Result and failure paths are handed on through static
 * fields of MediaFileUtils and through selectedUri.
 */
package app.export;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.export.ffmpeg.AssetLoader;
import app.export.ffmpeg.FfmpegCallback;
import app.export.ffmpeg.FfmpegRunner;
import app.audio.error.AudioProcessException;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;
import com.welrelor.moviemakereditor.FirstActivity;
import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FfmpegProcessor {
    /**
     * Static, so the context from the most recently constructed processor is shared by every
     * instance and by every callback.
     */
    public static Context appContext;
    public FfmpegRunner ffmpegRunner;
    public String musicPath = "";
    /**
     * Length the audio has to cover. It is compared directly with MediaPlayer.getDuration()
     * values, which Android gives in milliseconds.
     */
    public int durationSeconds;
    public String mergedPath = "";
    public String outputFilePath;
    /**
     * Set to musicPath whenever any ffmpeg job fails.
     */
    public static String selectedUri = "";
    public FfmpegProcessor(Context context) {
        appContext = context;
        // Sets the app-wide save folder to Downloads/<saved_folder string> on external storage.
        // MediaFileUtils builds its directories from this value when that class first loads, so
        // this has to run before that class is touched.
        FirstActivity.savedPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + appContext.getResources().getString(R.string.saved_folder);
    }

    /**
     * The arguments are passed on unchanged: the video path becomes musicPath, and the audio path
     * is the track to fit.
     */
    public void execute(String videoPath, String audioPath) {
        processMusic(videoPath, audioPath);
    }

    public void addWatermark(String videoPath) {


        String text = "SlideShow";
        // -y overwrites outputFilePath. drawtext draws white text with a 4-pixel black shadow, 30
        // pixels in from the right and bottom edges (x=w-tw-30, y=H-th-30).
        String[] cmd = new String[]{"-y", "-i", videoPath, "-vf", "drawtext=text='" + text + "': fontcolor=white: shadowcolor=black: shadowx=4: shadowy=4: fontsize=34: x=w-tw-30: y=H-th-30", outputFilePath};
        // State 3 marks the last step; when it succeeds, the render-done message is posted.
        runFfmpeg(cmd, 3);
    }


    public void processMusic(String musicFile, String outputName) {
        musicPath = musicFile;
        // A null or empty track ends the chain silently: no job runs and no handler gets a
        // message.
        if (outputName == null || outputName.length() <= 0) return;
        MediaPlayer mediaPlayer = MediaPlayer.create(appContext, Uri.parse(outputName));
        // MediaPlayer.create returns null when the source can't be opened, and that case is
        // treated as a missing track.
        if (mediaPlayer == null) {
            Toast.makeText(appContext, "Music not found", Toast.LENGTH_SHORT).show();


            // Reports the failure to DownloadActivity.musicFailedHandler with what=3. It first
            // stores musicPath in MediaFileUtils.failedMusicPath so the handler can read it.
            new Thread(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 3;
                    MediaFileUtils.failedMusicPath = musicPath;

                    DownloadActivity.musicFailedHandler.sendMessage(msg);
                }
            }).start();
            return;
        }
        // The extension is taken from the last dot. For "song.MP3" it is ".MP3", which the
        // lowercase check accepts.
        int dot = outputName.lastIndexOf(".");
        String extension = outputName.substring(dot);
        if (!extension.toLowerCase().equals(".mp3")) {
            // Any earlier conversion output is removed first, because ffmpeg writes the converted
            // track to the same path.
            File audioFile = new File(AssetLoader.getAudioPath());
            if (audioFile.exists()) {
                audioFile.delete();
            }
            ArrayList<String> command = new ArrayList<>();
            command.add("-i");

            command.add(outputName);
            command.add(AssetLoader.getAudioPath());

            String[] cmd = command.toArray(new String[command.size()]);
            // State 0: on success, the length of the converted file is checked against
            // durationSeconds.
            runFfmpeg(cmd, 0);
        } else {

            // A track no longer than the target is looped first. A longer one goes straight to the
            // mux, where -shortest trims it.
            if (durationSeconds >= mediaPlayer.getDuration()) {
                concatClips(false, outputName);
            } else {


                // Muxes musicPath with the track without re-encoding and writes the result to
                // mergedPath. -shortest ends the output when the shorter input ends.
                ArrayList<String> command = new ArrayList<>();
                command.add("-i");

                command.add(musicPath);
                command.add("-i");

                command.add(outputName);
                command.add("-c");

                command.add("copy");
                command.add("-shortest");

                command.add(mergedPath);

                String[] cmd = command.toArray(new String[command.size()]);
                runFfmpeg(cmd, 2);


            }
        }
    }


    /**
     * Writes an ffmpeg concat list that repeats the track enough times to reach durationSeconds,
     * then joins the copies into AssetLoader.getOutputPath() without re-encoding.
     */
    public void concatClips(boolean isAudio, String audioPath) {
        File concatFile = new File(AssetLoader.getWorkDir() + "concat.txt");

        // When a converted track is being looped, the argument is replaced by the fixed conversion
        // output path.
        if (isAudio) {
            try {
                audioPath = AssetLoader.getAudioPath();

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        MediaPlayer tempMediaPlayer = MediaPlayer.create(appContext, Uri.parse(audioPath));

        int audioDurationSeconds = tempMediaPlayer.getDuration();

        int musicDurationSeconds = durationSeconds;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("file '" + audioPath + "'\n");
        // The track is listed once, plus durationSeconds / track length more times when the target
        // is longer. Example: for a 25000 target and a 10000 track, 25000 / 10000 = 2 extra
        // entries, so there are three copies and 30000 in all.
        if (musicDurationSeconds > audioDurationSeconds) {
            int diff = musicDurationSeconds / audioDurationSeconds;
            for (int i = 0; i < diff; i++) {
                stringBuilder.append("file '");
                stringBuilder.append(audioPath);
                stringBuilder.append("'\n");
            }

        }


        // Writes the list to concat.txt in the work directory. Each I/O exception is only printed,
        // and the following steps still run.
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(concatFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            outputStream.write(stringBuilder.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The previous loop result is deleted before ffmpeg writes the new one.
        File loopFile = new File(AssetLoader.getOutputPath());
        if (loopFile.exists()) {
            loopFile.delete();
        }
        ArrayList<String> command = new ArrayList<>();
        command.add("-f");

        command.add("concat");
        // -safe 0 lets the concat demuxer accept the absolute paths written in the list.
        command.add("-safe");

        command.add("0");
        command.add("-i");

        command.add(concatFile.getAbsolutePath());
        command.add("-c");

        command.add("copy");

        command.add(AssetLoader.getOutputPath());

        String[] cmd = command.toArray(new String[command.size()]);
        // State 1: on success, processMusic runs again with the looped file as its track.
        runFfmpeg(cmd, 1);
    }


    /**
     * Runs cmd through ffmpegRunner and picks the next step from state: 0 converted, 1 looped, 2
     * muxed, 3 watermarked. onStart, onProgress and onCancelled do nothing.
     */
    public final void runFfmpeg(String[] cmd, final int state) {
        try {
            ffmpegRunner.execute(cmd, new FfmpegCallback() {
                @Override
                public void onFailure(String s) {
                    selectedUri = musicPath;
                    Log.e("kkkkkkkkkkkkkkkkk", "setSelectedURI::::::::::::" + state);
                    // States 0, 1 and 3 report failure to musicFailedHandler with what=3. A failed
                    // mux (state 2) still moves on to the watermark step with mergedPath.
                    if (state == 3 || state < 2) {


                        new Thread(new Runnable() {
                            public void run() {
                                Message msg = new Message();
                                msg.what = 3;
                                MediaFileUtils.failedMusicPath = musicPath;

                                DownloadActivity.musicFailedHandler.sendMessage(msg);
                            }
                        }).start();
                        StringBuilder sb = new StringBuilder();
                        sb.append("failed: ");
                        sb.append(s);


                    } else if (state == 2) {
                        addWatermark(mergedPath);
                    }
                }

                @Override
                public void onSuccess(String s) {

                    if (state == 1) {


                        // The looped file is built longer than durationSeconds, since (1 + t/a)·a
                        // > t in integer division. So the second pass normally reaches the mux
                        // branch.
                        processMusic(musicPath, AssetLoader.getOutputPath());
                    } else if (state == 0) {
                        Log.e(" hps ", "Convert");
                        int videoDuration = durationSeconds;

                        MediaPlayer tempMediaPlayer = MediaPlayer.create(appContext, Uri.parse(AssetLoader.getAudioPath()));

                        // This is the same length test as in processMusic, applied to the
                        // converted file. A short track is looped (concatClips reads the
                        // conversion path itself); a longer one is passed back to processMusic as
                        // the track.
                        if (videoDuration >= tempMediaPlayer.getDuration()) {

                            concatClips(true, AssetLoader.getAudioPath());
                            Log.e(" hps ", "merge");

                        } else {
                            processMusic(musicPath, AssetLoader.getAudioPath());

                            tempMediaPlayer = MediaPlayer.create(appContext, Uri.parse(AssetLoader.getAudioPath()));
                            Log.e(" hps ", "duration: " + tempMediaPlayer.getDuration());

                        }
                    } else if (state == 2) {
                        addWatermark(mergedPath);
                    } else if (state == 3) {


                        // Stores the output, merged and music paths in MediaFileUtils before
                        // posting what=1 to DownloadActivity.renderDoneHandler, so the handler can
                        // read them.
                        new Thread(new Runnable() {
                            public void run() {
                                Message msg = new Message();
                                msg.what = 1;
                                MediaFileUtils.outputVideoPath = outputFilePath;
                                MediaFileUtils.outputMergedPath = mergedPath;
                                MediaFileUtils.outputMusicPath = musicPath;

                                DownloadActivity.renderDoneHandler.sendMessage(msg);
                            }
                        }).start();

                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onCancelled() {
                }
            });
        } catch (AudioProcessException io) {
            // If the runner refuses the command, the exception is only printed. No handler gets a
            // message, and the chain stops.
            io.printStackTrace();
        }
    }
}
