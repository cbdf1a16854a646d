/*
 * Lists the songs of one category, downloads a song's audio on demand and opens a dialog to play
 * it and pick a slice. onCreateView filters SplashActivity.allData by the categoryName argument
 * into songList, which SongAdapter binds. Row clicks reach the listener classes, which call
 * showPlayerDialog directly or start DownloadTask, whose onPostExecute calls it with localPath.
 * The dialog drives the static mediaPlayer, PlaybackHandler refreshes the slice seek bar every 50
 * ms, and the done button decodes the file, starts AudioTrimThread and asks the hosting
 * AllSongActivity to start its audio service.
 */
package app.export;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.select.PlaybackState;
import app.audio.select.SelectedSong;
import app.audio.select.SongItem;
import app.audio.codec.SoundFile;
import app.util.AppUtils;

import com.welrelor.moviemakereditor.MyApplication;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.SplashActivity;
import com.welrelor.moviemakereditor.VideoActivity;
import com.welrelor.moviemakereditor.song.AllSongActivity;
import com.welrelor.moviemakereditor.song.AudioSliceSeekBar;
import com.welrelor.moviemakereditor.song.WaveformView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import static android.app.Activity.RESULT_OK;

public class SongFragment extends Fragment {
    public RecyclerView recyclerView;
    public ArrayList<SongItem> songList = new ArrayList<>();
    public SongAdapter adapter;
    /**
     * Escaped audio URL of the song being downloaded; the click listeners set it just before
     * DownloadTask is created.
     */
    public String remoteUrl;
    public ProgressDialog progressDialog;
    public String fileName;
    /**
     * Destination path of the current download; DownloadTask reads it in the background and opens
     * it in the player dialog afterwards.
     */
    public String localPath;
    public String categoryName;

    public RelativeLayout playPauseLayout;
    public TextView leftPointer;
    public TextView rightPointer;
    public SoundFile soundFile;
    public boolean playing;
    /**
     * Slice bounds in milliseconds, kept as strings; the done button parses both, so a null or
     * non-numeric value ends in the NumberFormatException branch.
     */
    public String startTime = "00";
    public String endTime;
    public String extension;
    public File outputFile;
    public SelectedSong songInfo;
    public LinearLayout doneButton;
    public TextView addMusicButton;
    public LinearLayout cancelButton;
    /**
     * Static, so one player is shared by every instance of this fragment; the done and cancel
     * buttons pause, release and null it.
     */
    public static MediaPlayer mediaPlayer;
    public String selectedPath;

    public LinearLayout pauseLayout;
    public LinearLayout playLayout;
    public AudioSliceSeekBar seekBar;
    public WaveformView waveformView;
    public ImageView playButton;
    public PlaybackState helper = new PlaybackState();
    public PlaybackHandler playbackHandler = new PlaybackHandler();
    /**
     * The done button overwrites this initial value with the selected file path before using it.
     */
    public String recordDirName = "record";
    public ImageView pauseIcon;


    /**
     * Publishes a finished song by recording outPath as the application's selected song. When
     * MediaFileUtils.itemCount is 1, it sets mode to 1 and opens VideoActivity. Otherwise it
     * inserts the metadata into MediaStore and returns the new row's URI as the activity's OK
     * result. The hosting activity is finished in both cases.
     */
    public void finishWithSong(final CharSequence name, String outPath, File outFile, int duration) {
        long mFileSize = outFile.length();

        // The artist comes from a string resource, so every saved song gets the same artist name.
        String mArtist = String.valueOf(getResources().getText(R.string.artist_name));

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, name.toString());
        values.put(MediaStore.MediaColumns.SIZE, mFileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, mArtist);

        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        songInfo = new SelectedSong();
        songInfo.path = outPath;

        MyApplication.getInstance().selectedSong = songInfo;
        if (MediaFileUtils.itemCount == 1) {
            MediaFileUtils.mode = 1;

            startActivity(new Intent(getActivity(), VideoActivity.class));
        } else {
            // insert returns the URI of the new MediaStore row, which becomes the data of the
            // result Intent for whoever started this activity.
            Intent intent = new Intent().setData(getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(outPath), values));
            getActivity().setResult(RESULT_OK, intent);
        }
        getActivity().finish();
    }

    /**
     * Builds a path in MediaFileUtils.tempAudioFile by joining the two arguments, so ("temp",
     * ".mp3") gives temp.mp3. Any existing file of that name is deleted so the trim output starts
     * fresh; the same name is reused each time.
     */
    public final String uniqueFilePath(CharSequence str, String outPath) {
        MediaFileUtils.tempAudioFile.mkdirs();
        File file = new File(MediaFileUtils.tempAudioFile, str + outPath);
        if (file.exists()) {
            MediaFileUtils.deleteRecursively(file);
        }
        return file.getAbsolutePath();
    }

    /**
     * Opens a non-cancelable dialog for the audio at str. It binds the slice controls and wires
     * play/pause, done and cancel, then loads str into a new static mediaPlayer. The dialog is
     * shown only while the activity is alive, but the player is created either way.
     */
    public void showPlayerDialog(String str) {
        this.selectedPath = str;
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme);
        // A transparent window background leaves only dialog_song's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_song);
        doneButton = dialog.findViewById(R.id.song_done);
        addMusicButton = dialog.findViewById(R.id.add_music);
        cancelButton = dialog.findViewById(R.id.song_cancle);
        leftPointer = dialog.findViewById(R.id.left_pointer_music);
        rightPointer = dialog.findViewById(R.id.right_pointer_music);
        seekBar = dialog.findViewById(R.id.seekbar_music);
        playButton = dialog.findViewById(R.id.iv_play);

        playPauseLayout = dialog.findViewById(R.id.playpauese);
        pauseLayout = dialog.findViewById(R.id.iv__music_play);
        playLayout = dialog.findViewById(R.id.iv_music);
        pauseIcon = dialog.findViewById(R.id.iv_music_pause);

        waveformView = dialog.findViewById(R.id.waveform);


        Log.e("kkk...", "...........str............." + str);

        // Toggles play and pause and swaps the two icon layouts. After start, scheduleTick begins
        // the 50 ms progress loop, which also stops playback at the right slice handle. Taps do
        // nothing while no player exists.
        playPauseLayout.setOnClickListener(v -> {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    playLayout.setVisibility(View.VISIBLE);
                    pauseLayout.setVisibility(View.GONE);

                    mediaPlayer.pause();
                } else {
                    playLayout.setVisibility(View.GONE);
                    pauseLayout.setVisibility(View.VISIBLE);
                    mediaPlayer.start();
                    playbackHandler.scheduleTick();
                }
            }

        });

        // Done stops the preview and decodes the file into soundFile. It then converts the slice
        // times to frames, trims into a temp file on a separate thread, and finally asks the
        // hosting AllSongActivity to start its audio service with the path and times.
        doneButton.setOnClickListener(v -> {
            if (this.selectedPath != null) {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    // The player is released before decoding, and nulling it keeps PlaybackHandler
                    // and the play toggle from touching a released instance.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                try {
                    PlaybackCallback mplaybackCallback = new PlaybackCallback(this);

                    recordDirName = this.selectedPath;
                    outputFile = new File(recordDirName);
                    try {
                        // SoundFile.create decodes the file and reports to PlaybackCallback; on
                        // IOException soundFile becomes null and the waveform is not given a new
                        // file.
                        soundFile = SoundFile.create(outputFile.getAbsolutePath(), mplaybackCallback);

                    } catch (IOException e) {
                        e.printStackTrace();
                        soundFile = null;
                    }
                    if (soundFile != null) {
                        waveformView.setSoundFile(soundFile);
                    }
                    // The extension keeps the dot, so "/music/a b.mp3" gives ".mp3". A path
                    // without a dot makes lastIndexOf return -1, and the substring then throws
                    // into the general catch.
                    extension = recordDirName.substring(recordDirName.lastIndexOf('.'), recordDirName.length());
                    String filepath = uniqueFilePath("temp", extension);
                    if (filepath == null) {
                        showError(new Exception(), R.string.no_unique_filename);

                    } else {
                        // If endTime was never set, parseInt throws NumberFormatException, no trim
                        // starts, and the audio service call below still runs.
                        int end = Integer.parseInt(endTime);
                        int start = Integer.parseInt(startTime);
                        // The duration is in milliseconds, so start 5000 and end 20000 give 15000.
                        int duration = (end - start);

                        // Convert the selected times to frames of the sound file
                        int startTimeNew = waveformView.millisecsToPixels(Integer.parseInt(startTime));
                        int endTimeNew = waveformView.millisecsToPixels(Integer.parseInt(endTime));
                        // Going through the waveform's pixel scale snaps both times to whole
                        // pixels before they become seconds and then frames.
                        double startFrame = waveformView.pixelsToSeconds(startTimeNew);
                        double endFrame = waveformView.pixelsToSeconds(endTimeNew);
                        final int startFrame1 = waveformView.secondsToFrames(startFrame);
                        final int endFrame1 = waveformView.secondsToFrames(endFrame);
                        // The trim runs on its own thread with this fragment passed in, so the
                        // click returns at once.
                        new AudioTrimThread(this, filepath, startFrame1, endFrame1, duration).start();
                    }

                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
                AppUtils.logError(
                        AppUtils.newBuilderWith("filepath :::::::::::::::"), selectedPath,
                        "kkkkkkkkkkkkkkkkk");

                // The following call casts the hosting context to AllSongActivity and passes the
                // path plus the start and end strings; it runs even when the trim above failed.
                selectedPath.substring(selectedPath.lastIndexOf("/") + 1);
                ((AllSongActivity) getContext()).startAudioService(selectedPath, AppUtils.appendTwo(new StringBuilder(), startTime, ""), AppUtils.appendTwo(new StringBuilder(), endTime, ""));

            }
        });
        // Cancel releases the shared player before dismissing, so the next dialog starts without a
        // leftover player.
        cancelButton.setOnClickListener(v -> {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            dialog.dismiss();
        });

        // The dialog is shown only when an activity exists and is not finishing; the player setup
        // below runs regardless.
        if (!(getActivity() == null || getActivity().isFinishing())) {
            dialog.show();
        }
        Log.e("kkk...", "........mp.....path..." + str);
        if (str != null) {
            Log.e("kkk...", "........mp.....str..." + str);

            try {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
                // MediaPlayer.create returns an already prepared player or null; a null result
                // makes setVolume throw into the NullPointerException catch and leaves mediaPlayer
                // null.
                mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(str));
                Log.e("kkk...", "........mp.....11111111..." + mediaPlayer);


                mediaPlayer.setVolume(50, 50);

                // onPrepared is invoked directly because create has already prepared the player.
                new AudioPreparedListener(this).onPrepared(mediaPlayer);
            } catch (NullPointerException e4) {
                e4.printStackTrace();
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
    }

    /**
     * Shows only the string resource as a toast; the exception argument is not used.
     */
    public final void showError(final Exception err, final int resourceId) {
        Toast.makeText(getActivity(), resourceId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Drives the progress display on the looper of the thread that created the fragment.
     * scheduleTick posts one message, and handleMessage updates the icons and seek bar, then
     * re-posts through progressTask every 50 ms while playback stays inside the slice.
     */
    public class PlaybackHandler extends Handler {
        /**
         * True while a tick is queued, so repeated scheduleTick calls keep at most one pending
         * message.
         */
        public boolean scheduled = false;
        public Runnable progressTask = new ProgressRunnable();

        public class ProgressRunnable implements Runnable {
            ProgressRunnable() {
            }

            public void run() {
                PlaybackHandler.this.scheduleTick();
            }
        }

        PlaybackHandler() {
        }

        public void scheduleTick() {
            if (!this.scheduled) {
                this.scheduled = true;
                sendEmptyMessage(0);
            }
        }

        public void handleMessage(Message msg) {
            this.scheduled = false;
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    playLayout.setVisibility(View.VISIBLE);
                    pauseLayout.setVisibility(View.GONE);

                } else {
                    playLayout.setVisibility(View.GONE);
                    pauseLayout.setVisibility(View.VISIBLE);

                }
                SongFragment.this.seekBar.setPlayingProgress(SongFragment.mediaPlayer.getCurrentPosition());
                // The loop continues while playing and before the right slice handle; with the
                // handle at 30000, reaching position 30000 pauses playback.
                if (SongFragment.mediaPlayer.isPlaying() && SongFragment.mediaPlayer.getCurrentPosition() < SongFragment.this.seekBar.getRightProgress()) {
                    postDelayed(this.progressTask, 50);
                } else {
                    if (SongFragment.mediaPlayer.isPlaying()) {
                        SongFragment.mediaPlayer.pause();
                        SongFragment.this.playing = false;
                    }
                    // Once stopped, slice editing is unblocked and the playing marker is cleared.
                    SongFragment.this.seekBar.setSliceBlocked(false);
                    SongFragment.this.seekBar.clearPlayingProgress();
                }

            }
        }
    }


    /**
     * Downloads url into the fragment's localPath while the progress dialog is shown, then opens
     * the player dialog. onPreExecute sets success to true, and it turns false only when setup or
     * the copy loop exits through an exception.
     */
    public class DownloadTask extends AsyncTask<Void, Integer, Void> {

        public ProgressDialog dialog;
        public Context context;
        public boolean success = true;
        public String url;

        /**
         * Only the dialog, URL and context are stored; the file path is read from the fragment's
         * localPath field when the task runs.
         */
        public DownloadTask(Context context, ProgressDialog dialog, String url, String schemaName) {
            this.dialog = dialog;
            this.url = url;
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... params) {
            Log.e("kkk....", "........var1..........." + params);
            AppUtils.logError(
                    new StringBuilder().append("........path1..........."),
                    localPath, "kkk....");
            Exception error;
            try {
                URL downloadUrl = new URL(url);
                Log.e("kkk....", "........var2..........." + downloadUrl);
                URLConnection connection = downloadUrl.openConnection();
                Log.e("kkk....", "........var16..........." + downloadUrl);
                connection.connect();
                // The server-reported size is the divisor for the progress percentage below.
                int contentLength = connection.getContentLength();
                Log.e("kkk....", "........var3..........." + contentLength);
                // The body is read from a second stream opened by openStream, separate from the
                // connection used for the length.
                InputStream input = new BufferedInputStream(downloadUrl.openStream(), 8192);

                Log.e("kkk....", "........var17..........." + input);
                String path = localPath;
                Log.e("kkk....", "........var19..........." + path);
                File file = new File(path);
                if (file.exists()) {
                    file.createNewFile();
                }
                Log.e("kkk....", "........file..........." + file);
                // FileOutputStream creates or truncates the file, so an earlier partial download
                // at the same path is overwritten.
                FileOutputStream output = new FileOutputStream(path);
                Log.e("kkk....", "........var4..........." + output);
                byte[] buffer = new byte[1024];
                long total = 0L;

                // Each exit either returns after closing the streams, leaving success true, or
                // breaks with error set and falls through to the failure handling below.
                while (true) {
                    int read;
                    try {
                        read = input.read(buffer);
                    } catch (Exception e) {
                        error = e;
                        Log.e("kkk....", "........var12....var12......." + e);

                        break;
                    }
                    if (read == -1) {
                        try {
                            output.flush();
                            output.close();
                            input.close();
                            return null;
                        } catch (Exception e) {
                            error = e;
                            Log.e("kkk....", "........var11....var11......." + e);

                            break;
                        }
                    }

                    total += (long) read;

                    try {
                        // The percentage of bytes read so far: 512000 of 1024000 gives 50. The
                        // long arithmetic keeps total * 100 from overflowing int for large files.
                        publishProgress((int) (total * 100L / (long) contentLength));
                        output.write(buffer, 0, read);
                    } catch (Exception e) {
                        error = e;
                        Log.e("kkk....", "........var13....var13......." + e);

                        break;
                    }
                }
            } catch (Exception e) {
                error = e;
                Log.e("kkk....", "........var15..........." + e);
            }
            // This point is reached only after an exception, so error is always assigned here.
            Log.e("Error: ", error.getMessage());
            Log.e("kkk....", "........var18....var18......." + error);

            success = false;

            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            Log.e("kkk....", "........voidR..........." + voidR);

            if (!success) {
                Toast.makeText(context, "Can't download", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Download Sucessfully......", Toast.LENGTH_SHORT).show();
            }
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } finally {
                // The reference is cleared in finally, so it happens even if dismiss throws.
                dialog = null;
            }

            adapter.notifyDataSetChanged();
            showPlayerDialog(localPath);
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog passed to the constructor is replaced by the fragment's current
            // progressDialog, which the click listeners assign just before execute.
            dialog = progressDialog;

            dialog.show();
            success = true;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // values[0] is the 0–100 percentage published by doInBackground.
            this.dialog.setProgress(Integer.parseInt(String.valueOf(values[0])));
        }

    }


    /**
     * Formats milliseconds as m:ss or h:m:ss. 75000 gives 1:15, or 01:15 when
     * trimLeadingMinutesZero is true and minutes are under ten. For 3725000, hours are 1, minutes
     * 62 shown as 62 % 60 = 2, and seconds (3725000 − 3720000) / 1000 = 5, giving 1:2:05.
     */
    public static String formatTime(int pos, boolean trimLeadingMinutesZero) {
        int msec = pos;
        int hours = msec / (60 * 60 * 1000);
        int minutes = msec / (60 * 1000);
        int seconds = (msec - minutes * 60 * 1000) / 1000;
        String ret = "";
        if (hours == 0) {
            ret += (trimLeadingMinutesZero && minutes < 10 ? "0" : "") + minutes % 60 + ":";
        } else {
            ret += (hours + ":" + minutes % 60 + ":");
        }
        if (seconds < 10)
            ret += "0" + seconds;
        else
            ret += "" + seconds;
        return ret;
    }


    /**
     * Formats a positive duration under one day with the default locale, so 75000 gives 01:15 and
     * 3725000 (3725 s) gives 1:02:05.
     */
    public static String formatClock(final int timeMs) {
        if (timeMs > 0 && timeMs < DateUtils.DAY_IN_MILLIS) {
            int totalSeconds = timeMs / 1000;

            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            Formatter mFormatter = new Formatter(new StringBuilder(), Locale.getDefault());

            return (hours > 0)
                    ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                    : mFormatter.format("%02d:%02d", minutes, seconds).toString();
        } else {
            // Show 00:00 for times that are not positive or not shorter than a day
            return "00:00";
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The category to list comes from the "param1" argument; without arguments
            // categoryName stays null.
            categoryName = getArguments().getString("param1");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = (View) inflater.inflate(R.layout.fragment_catyrgory_name, container, false);
        recyclerView = view.findViewById(R.id.Recyclerview_data);

        // The list is cleared first because onCreateView runs again whenever the view is
        // recreated, and the adapter is handed this same list object.
        songList.clear();
        for (int i = 0; i < SplashActivity.allData.size(); i++) {
            // Only items whose category equals categoryName exactly are kept, copying just their
            // title and audio URL.
            if (SplashActivity.allData.get(i).category.equals(categoryName)) {
                SongItem songItem = new SongItem();
                songItem.title = SplashActivity.allData.get(i).title;
                songItem.audio = SplashActivity.allData.get(i).audio;
                AppUtils.logError(AppUtils.newBuilderWith(".....1111......mstring...................."), SplashActivity.allData.get(i).audio,
                        "kkk");
                songList.add(songItem);
                Log.e("kkk", "...........music_category_name......" + categoryName);
                Log.e("kkk", "...........All_music_cat......" + songList);
            }

        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SongAdapter(getActivity(), songList);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();


        Log.e("kkk...", AppUtils.newBuilderWith("......mp.......").append(mediaPlayer).toString());
        Log.e("kkk...", "......mediaPlayer......." + mediaPlayer);
        if (mediaPlayer == null) {
            return;
        }
        Log.e("kkk...", AppUtils.newBuilderWith("......mediaPlayer..1111.....").append(mediaPlayer.isPlaying()).toString());

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

        }
    }


    /**
     * Binds songList rows. Each row shows the title, a downloaded or download marker depending on
     * whether the file exists in MediaFileUtils.musicDir, and a duration read from the remote
     * audio. songs is the fragment's own songList, so list changes appear after
     * notifyDataSetChanged.
     */
    public class SongAdapter extends RecyclerView.Adapter {
        public Context context;
        public LayoutInflater inflater;
        public final List<SongItem> songs;
        // Owning fragment, used by the click listeners
        final SongFragment fragment = SongFragment.this;

        public SongAdapter(Context context, List<SongItem> list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            songs = list;
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SongViewHolder viewHolder = (SongViewHolder) holder;

            viewHolder.nameText.setText(songs.get(position).title);
            String mstring = AppUtils.appendTwo(new StringBuilder(), songs.get(position).title, ".mp3");
            // The existence check runs on every bind, which is why notifyDataSetChanged after a
            // download flips the row's marker.
            boolean alreadyDownloaded = new File(MediaFileUtils.musicDir, mstring).exists();

            if (alreadyDownloaded) {
                viewHolder.downloadedLayout.setVisibility(View.VISIBLE);
                viewHolder.downloadLayout.setVisibility(View.GONE);
            } else {
                viewHolder.downloadLayout.setVisibility(View.VISIBLE);
                viewHolder.downloadedLayout.setVisibility(View.GONE);

            }
            // The song's duration is read from the server off the main thread
            new Thread(() -> {
                // A new thread per bind reads the duration from the remote URL. Any failure,
                // including a missing or non-numeric value, is only printed and leaves the text
                // unchanged.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    String duraalbumStr = songs.get(position).audio;
                    mmr.setDataSource(duraalbumStr);
                    String durationRead = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    int millSecond = Integer.parseInt(durationRead);
                    String clock = formatClock(millSecond);
                    // The text is set through post so the view is only touched on the main thread.
                    viewHolder.durationText.post(() -> viewHolder.durationText.setText("( " + clock + " )"));


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // release runs whether or not reading succeeded; it declares IOException, which is
                // ignored.
                try { mmr.release(); } catch (IOException e) { }
            }).start();


            // There are three click targets: the downloaded marker only toasts, while the content
            // area and the whole row both open or download the song at this position.
            viewHolder.downloadedLayout.setOnClickListener(new AlreadyDownloadedListener(this));

            viewHolder.contentLayout.setOnClickListener(new DownloadClickListener(this, position));
            viewHolder.mainLayout.setOnClickListener(new SongClickListener(this, position));


        }


        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new SongViewHolder(inflater.inflate(R.layout.online_item, null));
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position gives each row its own view type, so a holder is only recycled
         * for the same position.
         */
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Looks up the views of an online_item row once per holder; the adapter reads them on
         * every bind.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public RelativeLayout mainLayout;
            public RelativeLayout contentLayout;
            public LinearLayout downloadedLayout;
            public LinearLayout downloadLayout;
            public LinearLayout rootLayout;
            public ImageView musicIcon;
            public TextView nameText;
            public TextView durationText;

            public SongViewHolder(View view) {
                super(view);
                itemView = view;
                rootLayout = (LinearLayout) itemView.findViewById(R.id.rl_main);
                mainLayout = (RelativeLayout) itemView.findViewById(R.id.main);
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.lay);

                musicIcon = itemView.findViewById(R.id.iv_music);
                nameText = itemView.findViewById(R.id.tv_musicname);
                durationText = itemView.findViewById(R.id.tv_musicduaration);
                downloadLayout = itemView.findViewById(R.id.lay_download);
                downloadedLayout = itemView.findViewById(R.id.lay_alrady_download);
            }
        }


    }


}
