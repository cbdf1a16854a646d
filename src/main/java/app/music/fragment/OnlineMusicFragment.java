/*
 * Shows the online songs of one category, picked from the shared MediaFileUtils.selectedItems list
 * by the category argument, and prepares a download dialog for them. onCreate reads the category
 * and the video length and loads a tap sound. onCreateView builds a DownloadManager over OkHttp,
 * the non-cancelable dialog wired to the cancel and dismiss listeners, the filtered song list and
 * its adapter. A text watcher on the activity's shared search box passes each change to
 * OnlineSongFilter, and onDestroyView removes it. Rows show a play icon when the song's MP3 is
 * already in MusicFiles.musicDir and a download icon otherwise.
 */
package app.music.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.model.SongItem;
import app.music.storage.MusicFiles;
import app.export.MediaFileUtils;

import app.async.DownloadManager;
import app.async.OkHttpDownloader;

import com.welrelor.maker.music.activity.AllSongActivity;
import com.welrelor.moviemakereditor.R;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnlineMusicFragment extends Fragment {

    public RecyclerView recyclerView;
    public OnlineMusicAdapter adapter;
    public Dialog downloadDialog;
    /**
     * Shared with DownloadCancelListener and DownloadDismissListener, which cancel downloadId
     * through it.
     */
    public DownloadManager downloader;
    /**
     * Id of the download that those listeners cancel.
     */
    public int downloadId;
    public Context context;
    public ArrayList<SongItem> songs;
    public String categoryName;
    public int currentPosition;
    public ProgressBar downloadProgressBar;
    public TextView downloadProgressText;
    public LinearLayout noDataLayout;
    /**
     * Played by DownloadCancelListener when the TAP preference is on.
     */
    public MediaPlayer tapSound;
    public int videoSecond;
    public String selectedSongId;
    public TextWatcher searchWatcher;

    public OnlineMusicFragment() {
    }

    public OnlineMusicFragment(Context context) {
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity replaces any context from the constructor, since the framework recreates
        // fragments through the empty constructor.
        context = getActivity();
        tapSound = MediaPlayer.create(context, R.raw.button_tap);
        if (getArguments() != null) {
            categoryName = getArguments().getString("category");
            videoSecond = getArguments().getInt("videoSecond");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_online_music_catagory, container, false);
        noDataLayout = rootView.findViewById(R.id.linear_layout_no_data_found);
        recyclerView = rootView.findViewById(R.id.rv_online_music);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Each created view gets its own DownloadManager and OkHttpClient, with a thread pool size
        // of 3.
        DownloadManager.Builder builder = new DownloadManager.Builder();
        builder.context(context);
        OkHttpClient client = new OkHttpClient();
        OkHttpDownloader connectionFactory = new OkHttpDownloader(client);
        builder.downloader(connectionFactory);
        builder.threadPoolSize(3);
        downloader = new DownloadManager(builder);
        downloadDialog = new Dialog(context, R.style.AppTheme);
        // Color 0 is fully transparent, so only the dialog layout's own drawing shows.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        downloadDialog.getWindow().setBackgroundDrawable(colorDrawable);
        View view = getLayoutInflater().inflate(R.layout.dialog_download, null);
        downloadDialog.setContentView(view);
        // Back presses and outside taps cannot close the dialog; it closes through the cancel
        // control or through code, and every dismiss cancels downloadId through
        // DownloadDismissListener.
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setOnDismissListener(new DownloadDismissListener(this));
        downloadProgressBar = view.findViewById(R.id.rh_progress_bar);
        downloadProgressText = view.findViewById(R.id.download_progress);
        RelativeLayout downloadCancelLayout = view.findViewById(R.id.tvDialogCancel);
        downloadCancelLayout.setOnClickListener(new DownloadCancelListener(this));
        FrameLayout frameLayout = view.findViewById(R.id.lytTempBig);
        frameLayout.setVisibility(View.GONE);

        songs = new ArrayList<SongItem>();

        // Copies each item whose category equals categoryName into a new SongItem; if categoryName
        // is null, nothing matches and the empty state shows. Example: with items in Love, Sad,
        // Love and categoryName Love, two songs are kept in list order.
        for (int i = 0; i < MediaFileUtils.selectedItems.size(); i++) {

            String category = MediaFileUtils.selectedItems.get(i).category;
            String title = MediaFileUtils.selectedItems.get(i).title;
            String audio = MediaFileUtils.selectedItems.get(i).audio;
            int id = MediaFileUtils.selectedItems.get(i).id;
            int indexNumber = MediaFileUtils.selectedItems.get(i).indexNumber;
            int like = MediaFileUtils.selectedItems.get(i).like;
            int views = MediaFileUtils.selectedItems.get(i).views;

            if (category.equals(categoryName)) {

                SongItem song = new SongItem();
                song.audio = audio;
                song.title = title;
                song.id = id;
                song.like = like;
                song.views = views;
                song.indexNumber = indexNumber;
                song.category = category;

                songs.add(song);
            }
        }

        // An empty match shows the no-data layout and leaves the adapter unset.
        if (songs != null) {
            if (!songs.isEmpty()) {
                noDataLayout.setVisibility(View.INVISIBLE);

                adapter = new OnlineMusicAdapter(getActivity(), songs);
                recyclerView.setAdapter(adapter);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }

        searchWatcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A new OnlineSongFilter is made for every text change and applied to the current
                // adapter.
                new OnlineSongFilter(adapter).filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // The watcher is added on each view creation and removed in onDestroyView, so the shared
        // search box holds one watcher per live page view.
        AllSongActivity.searchEditText.addTextChangedListener(searchWatcher);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AllSongActivity.searchEditText.removeTextChangedListener(searchWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // songs is only assigned in onCreateView, so calls before the view exists do nothing;
        // after that, every visibility change, shown or hidden, replaces the adapter with a fresh
        // one over the full list.
        if (songs != null && !songs.isEmpty()) {
            noDataLayout.setVisibility(View.INVISIBLE);
            adapter = new OnlineMusicAdapter(getActivity(), songs);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Binds SongItem rows for this fragment; clicks go to OnlineSongClickListener with the row
     * position.
     */
    public class OnlineMusicAdapter extends RecyclerView.Adapter {

        public OnlineMusicFragment fragment = OnlineMusicFragment.this;
        public Context context;
        public LayoutInflater inflater;
        public List<SongItem> songs;
        public List<SongItem> filteredSongs;

        public OnlineMusicAdapter(Context context, List<SongItem> songs) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.songs = songs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /*returning the view in view holder*/
            View convertView = inflater.inflate(R.layout.online_item_video, null);
            return new OnlineMusicViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final OnlineMusicViewHolder myHolder = (OnlineMusicViewHolder) holder;
            // getName keeps only the last path segment of the title, so a title containing slashes
            // shows only its end.
            myHolder.titleView.setText(new File(songs.get(position).title).getName());
            String fileName = songs.get(position).title;
            // The local copy is expected at musicDir/title.mp3; its presence picks the play icon
            // over the download icon, and this is checked on every bind.
            File file = new File(MusicFiles.musicDir, fileName + ".mp3");
            if (file.exists()) {
                myHolder.downloadIcon.setImageResource(R.drawable.ic_play);
            } else {
                myHolder.downloadIcon.setImageResource(R.drawable.ic_download);
            }
            myHolder.mainLayout.setOnClickListener(new OnlineSongClickListener(this, position));
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * One view type per position, so holders are reused only for the same row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        /**
         * Looks up the row views once, so binding does no view lookups.
         */
        public class OnlineMusicViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public LinearLayout container;
            public ImageView thumbnail;
            public RelativeLayout mainLayout;
            public ImageView downloadIcon;
            public TextView titleView;
            public TextView durationView;

            public OnlineMusicViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                container = itemView.findViewById(R.id.rl_main);
                mainLayout = itemView.findViewById(R.id.main);
                thumbnail = itemView.findViewById(R.id.iv_music);
                titleView = itemView.findViewById(R.id.tv_musicname);
                durationView = itemView.findViewById(R.id.tv_musicduaration);
                downloadIcon = itemView.findViewById(R.id.lay_download);
            }
        }
    }
}
