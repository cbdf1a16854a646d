/*
 * Lists the MP3 files found in the device media store and holds the shared state of the trim
 * dialog opened by SongItemClickListener: a static MediaPlayer, the dialog's views, the chosen
 * start and end times as millisecond strings, and the decoded SoundFile. The loader callbacks fill
 * songs and set the adapter, and clicking a row hands control to SongItemClickListener. On
 * confirm, that listener starts AudioCutThread, which calls onAudioSaved to publish the result and
 * finish the activity. PlaybackHandler polls the player every 50 ms to keep the seek bar and the
 * play/pause icons in step.
 */
package app.audio.select;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.codec.SoundFile;
import app.export.MediaFileUtils;
import app.util.AppUtils;

import com.welrelor.moviemakereditor.MyApplication;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.VideoActivity;
import com.welrelor.moviemakereditor.song.AudioSliceSeekBar;
import com.welrelor.moviemakereditor.song.WaveformView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class AudioSelectFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    /**
     * Static so that SongItemClickListener, SongPreparedListener and PlaybackHandler all reach the
     * same player; it is null when no song is loaded or after the dialog releases it.
     */
    public static MediaPlayer mediaPlayer;
    public Context context;
    public RecyclerView recyclerView;
    /**
     * These dialog views are assigned by SongItemClickListener each time a row is clicked, and
     * they stay null until then, although PlaybackHandler and SongPreparedListener dereference
     * them.
     */
    public AudioSliceSeekBar seekBar;
    /**
     * Absolute path of the most recently clicked song.
     */
    public String selectedPath;
    /**
     * Selection end in milliseconds as a decimal string, written by SongPreparedListener and its
     * slice listener and parsed with Integer.parseInt when a cut starts; it stays null until a
     * song is prepared.
     */
    public String endTime;
    public boolean playing;
    public MyApplication app;
    public TextView leftPointer;
    public TextView rightPointer;
    public ImageView playButton;
    public RelativeLayout playPauseLayout;
    public TextView addMusicButton;
    public ImageView pauseIcon;
    public LinearLayout playIconLayout;
    public LinearLayout pauseIconLayout;
    public SelectedSong selectedSong;
    public ArrayList<SongInfo> songs = new ArrayList<>();
    public File outputFile;
    /**
     * Decoded audio set when the dialog is confirmed; AudioCutThread writes its frames from here.
     */
    public SoundFile soundFile;
    public WaveformView waveformView;
    /**
     * Starts as "00", which parses to 0 ms, so an untouched selection begins at the start of the
     * track.
     */
    public String startTime = "00";
    public PlaybackState syncLock = new PlaybackState();
    public PlaybackHandler playbackHandler = new PlaybackHandler(null);
    /**
     * Overwritten with selectedPath before decoding.
     */
    public String sourcePath = "record";
    /**
     * Extension of sourcePath including the dot, such as ".mp3", used to name the temporary
     * output.
     */
    public String tempName;

    /**
     * Polling loop that mirrors player state in the dialog: requestUpdate queues one message, and
     * handleMessage refreshes the icons and seek-bar progress, then reposts tickTask after 50 ms
     * while playback is still inside the selection.
     */
    public class PlaybackHandler extends Handler {
        public Runnable tickTask = new PlaybackTick();
        /**
         * True while a message is queued, so repeated requestUpdate calls collapse into one
         * pending update instead of starting parallel loops.
         */
        public boolean scheduled = false;

        public class PlaybackTick implements Runnable {
            @Override
            public void run() {
                playbackHandler.requestUpdate();
            }
        }

        public PlaybackHandler(SongPreparedListener listener) {
        }

        public void requestUpdate() {
            if (!this.scheduled) {
                this.scheduled = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so that the next requestUpdate coming from tickTask can queue again.
            this.scheduled = false;
            // A null player ends the loop without rescheduling, which is how releasing the player
            // from the dialog stops the polling.
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    playIconLayout.setVisibility(View.VISIBLE);
                    pauseIconLayout.setVisibility(View.GONE);
                } else {
                    playIconLayout.setVisibility(View.GONE);
                    pauseIconLayout.setVisibility(View.VISIBLE);
                }
                seekBar.setPlayingProgress(AudioSelectFragment.mediaPlayer.getCurrentPosition());
                // Stops when playback is paused or once the position reaches the right thumb; for
                // example, with the right thumb at 45000 ms, a position of 45010 pauses the player
                // and clears the progress marker.
                if (!mediaPlayer.isPlaying() || mediaPlayer.getCurrentPosition() >= seekBar.getRightProgress()) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playing = false;
                    }
                    seekBar.setSliceBlocked(false);
                    seekBar.clearPlayingProgress();
                    return;
                }
                // tickTask calls requestUpdate, which closes the loop at roughly 20 updates per
                // second.
                postDelayed(this.tickTask, 50);
            }
        }
    }

    /**
     * One row of the song list; only the file path is kept.
     */
    public class SongInfo {
        public String path;
    }

    @SuppressLint("ValidFragment")
    public AudioSelectFragment() {
    }

    // Formats milliseconds as [h:]m:ss, padding minutes below ten when requested.
    public static String formatTimeMs(int totalMs, boolean includeMs) {
        String time;
        // Minutes are taken from the whole value and reduced modulo 60 below; 75000 ms gives 1 min
        // and 15 s, shown as "01:15" with the flag set, while 3725000 ms gives "1:2:05", because
        // minutes are not padded when hours are present.
        int totalHours = totalMs / 3600000;
        int totalMin = totalMs / 60000;
        int totalSec = (totalMs - totalMin * 60 * 1000) / 1000;
        if (totalHours == 0) {
            time = new StringBuilder().append(includeMs && totalMin < 10 ? "0" : "").append(totalMin % 60).append(":").toString();
        } else {
            time = totalHours + ":" + totalMin % 60 + ":";
        }
        if (totalSec < 10) {
            return time + "0" + totalSec;
        }
        return "" + time + totalSec;
    }

    public static String formatDuration(int durationms) {
        // Zero, negative values and values of a day or more all collapse to "00:00"; 65000 gives
        // "01:05" and 3725000 gives "1:02:05".
        if (durationms <= 0 || durationms >= 86400000) {
            return "00:00";
        }
        int duration = durationms / 1000;
        int second = duration % 60;
        int minute = (duration / 60) % 60;
        int hour = duration / 3600;
        StringBuilder builder = new StringBuilder();
        Locale locale = Locale.getDefault();
        if (hour > 0) {
            return new Formatter(builder, locale).format("%d:%02d:%02d", new Object[]{hour, minute, second}).toString();
        }
        return new Formatter(builder, locale).format("%02d:%02d", new Object[]{minute, second}).toString();
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        Cursor data = (Cursor) obj;
        // The list is replaced rather than cleared, so any adapter holding the old list keeps it
        // until a new adapter is set below.
        this.songs = new ArrayList<>();
        try {
            // On an empty cursor moveToFirst fails, but the do body still runs once; that read
            // throws, the inner catch skips it, and the list stays empty.
            data.moveToFirst();
            do {
                try {
                    // Only paths ending in .mp3 or .MP3 are kept; a row whose path is null throws
                    // here and is skipped by the inner catch.
                    if (data.getString(data.getColumnIndex("_data")).endsWith(".mp3")
                            || data.getString(data.getColumnIndex("_data")).endsWith(".MP3")) {
                        SongInfo songInfo = new SongInfo();
                        songInfo.path = data.getString(data.getColumnIndex("_data"));
                        data.getString(data.getColumnIndex("duration"));
                        this.songs.add(songInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (data.moveToNext());
            // The layout manager and adapter are set again on every load, so each reload rebuilds
            // the list from this.songs.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            this.recyclerView.setAdapter(new SongListAdapter(this.songs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle loader) {
        // Queries all external audio with no projection or filter, ordered by date_added; the MP3
        // filtering happens in onLoadFinished.
        return new CursorLoader(this.context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added");
    }

    /**
     * Called by AudioCutThread after the cut file is written. It stores the output path as the
     * app-wide selected song, then opens VideoActivity when MediaFileUtils.itemCount is 1, or
     * otherwise inserts the file into MediaStore and returns its URI as the activity result; the
     * activity finishes in both cases.
     */
    public void onAudioSaved(CharSequence title, String outPath, File outFile, int duration) {
        long filesize = outFile.length();
        String artist = String.valueOf(getResources().getText(R.string.artist_name));
        ContentValues cv = new ContentValues();
        cv.put("_data", outPath);
        cv.put("title", title.toString());
        cv.put("_size", Long.valueOf(filesize));
        cv.put("mime_type", "audio/mpeg");
        cv.put("artist", artist);
        cv.put("duration", Integer.valueOf(duration));
        cv.put("is_music", Boolean.valueOf(true));
        selectedSong = new SelectedSong();
        selectedSong.path = outPath;
        MyApplication.getInstance().selectedSong = selectedSong;
        if (MediaFileUtils.itemCount == 1) {
            MediaFileUtils.mode = 1;
            startActivity(new Intent(getActivity(), VideoActivity.class));
        } else {
            getActivity().setResult(Activity.RESULT_OK, new Intent().setData(getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(outPath), cv)));
        }
        getActivity().finish();
    }

    /**
     * Makes sure the temp directory exists and deletes any file with the same name, so each cut
     * writes to a fresh file; ("temp", ".mp3") yields tempAudioFile/temp.mp3.
     */
    public final String buildTempFile(CharSequence name, String extension) {
        MediaFileUtils.tempAudioFile.mkdirs();
        File result = new File(MediaFileUtils.tempAudioFile, String.valueOf(name) + extension);
        if (result.exists()) {
            MediaFileUtils.deleteRecursively(result);
        }
        return result.getAbsolutePath();
    }

    /**
     * Shows the string resource as a short toast; this must run on the UI thread, which
     * AudioCutThread arranges.
     */
    public final void showError(Exception e, int messageResourceId) {
        Toast.makeText(getActivity(), messageResourceId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selectaudio, container, false);
        // The hosting activity is the context for the loader and the layout manager, and
        // SongItemClickListener later casts it to AllSongActivity.
        this.context = getActivity();
        this.app = new MyApplication();
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.gridview);
        // Loader id 15 leads to onCreateLoader and then onLoadFinished, which fills the list.
        getLoaderManager().initLoader(15, null, this);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("kkk...", AppUtils.newBuilderWith("......mp.......").append(mediaPlayer).toString());
        Log.e("kkk...", "......mediaPlayer......." + mediaPlayer);
        // The player is static and outlives the view, so playback is paused when the fragment
        // leaves the foreground; it is not released here.
        if (mediaPlayer != null) {
            Log.e("kkk...", AppUtils.newBuilderWith("......mediaPlayer..1111.....").append(mediaPlayer.isPlaying()).toString());
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Binds each SongInfo to a row that shows the file name and duration; SongItemClickListener
     * sets selectedPosition and reads songs and fragment through this adapter.
     */
    public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final AudioSelectFragment fragment = AudioSelectFragment.this;
        public int selectedPosition;
        public ArrayList<SongInfo> songs;

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout rowLayout;
            public ImageView thumbnail;
            public TextView titleText;
            public TextView durationText;

            public SongViewHolder(View itemView) {
                super(itemView);
                this.rowLayout = (LinearLayout) itemView.findViewById(R.id.rl_main);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_music);
                this.titleText = (TextView) itemView.findViewById(R.id.tv_musicname);
                this.durationText = (TextView) itemView.findViewById(R.id.tv_musicduaration);
            }
        }

        public SongListAdapter(ArrayList<SongInfo> songs) {
            this.songs = songs;
        }

        @Override
        public int getItemCount() {
            return this.songs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            SongViewHolder songHolder = (SongViewHolder) holder;
            songHolder.titleText.setText(new File(this.songs.get(position).path).getName());
            // Duration is read from the file's metadata on every bind; if the file can't be read
            // or lacks the key, the text keeps whatever the recycled view showed before.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(this.songs.get(position).path);
                songHolder.durationText.setText(formatDuration(Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try { mmr.release(); } catch (IOException e) { }
            // Each row gets its own listener carrying the bound position.
            songHolder.rowLayout.setOnClickListener(new SongItemClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SongViewHolder(AppUtils.inflateLayout(viewGroup, R.layout.adepter_audio, viewGroup, false));
        }
    }
}
