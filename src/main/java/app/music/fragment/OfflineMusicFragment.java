/*
 * Lists the device's MP3 files from MediaStore that are at least a minimum number of seconds long,
 * and shows them in a RecyclerView. The minimum comes from the fragment arguments. A loader
 * queries MediaStore, and onLoadFinished filters the rows into Song objects, builds the adapter
 * and attaches a search watcher to the activity's shared search box. Each row reads its own
 * duration from the file when bound and formats it with formatDuration. onDestroyView detaches the
 * search watcher again, and becoming visible shows the activity's shadow view.
 */
package app.music.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrelor.maker.music.activity.AllSongActivity;
import com.welrelor.moviemakereditor.MyApplication;
import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressLint("ValidFragment")
public class OfflineMusicFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * Songs shorter than this many seconds are left out; the value is read from the arguments in
     * onCreateView.
     */
    public int minSeconds;
    public OfflineMusicFragment() {
    }
    @SuppressLint("ValidFragment")
    public OfflineMusicFragment(int minSeconds) {
        // The value goes into the arguments Bundle, because the framework recreates fragments
        // through the empty constructor and restores only the arguments.
        Bundle args = new Bundle();
        args.putInt("minSeconds", minSeconds);
        setArguments(args);
    }
    /**
     * One MediaStore row: the file path and the duration string in milliseconds as the provider
     * gives it.
     */
    public class Song {
        public String path;
        public String duration;
    }


    public class OfflineSongAdapter extends RecyclerView.Adapter {

        public OfflineMusicFragment fragment = OfflineMusicFragment.this;
        public ArrayList<Song> allSongs;
        public ArrayList<Song> songs;

        public OfflineSongAdapter(ArrayList<Song> songs) {
            this.songs = songs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_audio_video, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            SongViewHolder songViewHolder = (SongViewHolder) holder;
            String filename = new File(songs.get(position).path).getName();
            songViewHolder.playButton.setImageResource(R.drawable.ic_play);
            songViewHolder.titleView.setText(new File(songs.get(position).path).getName());
            try {
                // The duration is read from the file itself on every bind, not from Song.duration;
                // any failure, such as an unreadable file, skips setting the duration text.
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(songs.get(position).path);
                String duration = OfflineMusicFragment.formatDuration(Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                songViewHolder.durationView.setText("( " + duration + " )");
                metaRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            songViewHolder.container.setOnClickListener(new SongClickListener(this, position));
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Each position gets its own view type, so RecyclerView reuses a holder only for the same
         * row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout container;

            public ImageView thumbnail;

            public ImageView playButton;

            public TextView titleView;

            public TextView durationView;

            public SongViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.rl_main);
                thumbnail = itemView.findViewById(R.id.iv_music);
                titleView = itemView.findViewById(R.id.tv_musicname);
                durationView = itemView.findViewById(R.id.tv_musicduaration);
                playButton = itemView.findViewById(R.id.set_play_pause);
            }
        }
    }

    public RecyclerView recyclerView;
    public Context context;
    public ArrayList<Song> songs = new ArrayList<>();
    public OfflineSongAdapter adapter;
    public SearchTextWatcher searchWatcher;

    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // Shows the shared shadow view while this page is visible; MusicTabsFragment hides
                // it.
                AllSongActivity.shadowView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        // Queries every column of external audio, sorted by DATE_ADDED ascending, so older files
        // come first.
        return new CursorLoader(this.context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DATE_ADDED);
    }

    public void onLoadFinished(Loader cursorLoader, Object obj) {
        Cursor cursor = (Cursor) obj;
        // The list is rebuilt from scratch on every delivery of the cursor.
        songs = new ArrayList<>();
        try {
            cursor.moveToFirst();
            do {
                // Each row has its own try, so a row with a missing path or a non-numeric duration
                // is skipped without stopping the loop.
                try {
                    // Only paths ending in .mp3 or .MP3 pass; other casings such as .Mp3 are
                    // skipped.
                    if (cursor.getString(cursor.getColumnIndex("_data")).endsWith(".mp3") || cursor.getString(cursor.getColumnIndex("_data")).endsWith(".MP3")) {
                        Song song = new Song();
                        song.path = cursor.getString(cursor.getColumnIndex("_data"));
                        song.duration = cursor.getString(cursor.getColumnIndex("duration"));
                        // Milliseconds are truncated to whole seconds: 29999 ms gives 29, so with
                        // minSeconds at 30 the song is dropped, while 30000 ms is kept.
                        long videoDurationInSeconds = TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(song.duration));

                        Log.e(" jk ", "onLoadFinished: "+TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(song.duration))+" ::: "+minSeconds);

                        if ((int) videoDurationInSeconds >= minSeconds) {
                            songs.add(song);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            // The adapter is created only here, after the query, so the list stays empty until the
            // loader delivers.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.context);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new OfflineSongAdapter(songs);
            recyclerView.setAdapter(adapter);

            searchWatcher = new SearchTextWatcher(this);
            // The watcher goes on the activity's static search box, which outlives this view;
            // onDestroyView removes it.
            AllSongActivity.searchEditText.addTextChangedListener(searchWatcher);

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.offline_music, container, false);
        context = getActivity();
        minSeconds = getArguments().getInt("minSeconds");
        new MyApplication();
        recyclerView = rootView.findViewById(R.id.gridview);
        // Starts loader 15, or reconnects to it if it exists, with this fragment as callbacks; the
        // query runs off the main thread and the results arrive in onLoadFinished.
        getLoaderManager().initLoader(15, null, this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AllSongActivity.searchEditText.removeTextChangedListener(searchWatcher);
    }

    /**
     * Formats milliseconds as mm:ss, or as h:mm:ss once an hour is reached; values of 0 or less,
     * or of 24 hours or more, show as 00:00. Example: 3725000 gives 1:02:05 and 65000 gives 01:05.
     */
    public static String formatDuration(int duration) {
        duration = (duration > 0 && duration < 86400000) ? duration : 0;
        int seconds = (duration / 1000) % 60;
        int minutes = (duration / 60000) % 60;
        int hours = duration / 3600000;
        StringBuilder mFormatBuilder = new StringBuilder();
        // The default locale decides the digits used.
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
