/*
 * Tab listing four bundled tracks in a grid. Tapping a row copies that raw resource to one
 * temporary MP3 on external storage and reads its length with a short-lived MediaPlayer. It then
 * opens CutAudioDialog with the length, the file name and the fixed gap, and asks AllSongActivity
 * to play the copy. The fixed gap reaches the fragment through its arguments and is read again on
 * each onCreateView.
 */
package app.music.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.music.dialog.CutAudioDialog;

import com.welrelor.maker.music.activity.AllSongActivity;
import com.welrelor.moviemakereditor.MyApplication;
import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DefaultMusicFragment extends Fragment {

    public View rootView;
    public GridView gridView;
    /**
     * Matched by position to songNames, so row n plays songResIds[n]. Both lists must keep the
     * same length and order.
     */
    public final int[] songResIds = {R.raw._1, R.raw._2, R.raw._3, R.raw._4};
    public String selectedPath;
    public SongAdapter songAdapter;
    public ArrayList<String> songNames = new ArrayList<>();
    /**
     * Gap in seconds handed on to CutAudioDialog as its fixGap.
     */
    public int fixGap;

    public DefaultMusicFragment() {
    }

    /**
     * The gap is kept in the arguments Bundle rather than a field, so the framework restores it
     * when it rebuilds the fragment through the empty constructor.
     */
    public DefaultMusicFragment(int second) {
        Bundle args = new Bundle();
        args.putInt("fixGap", second);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fixGap = getArguments().getInt("fixGap");
        rootView = inflater.inflate(R.layout.activity_defalt_music, container, false);
        gridView = rootView.findViewById(R.id.gvSongList);
        gridView.setVerticalScrollBarEnabled(false);

        MyApplication.getInstance();

        // Clearing first stops a repeat onCreateView, for example after the pager rebuilds this
        // page, from listing each name twice.
        songNames.clear();
        songNames.add("Music 1");
        songNames.add("Music 2");
        songNames.add("Music 3");
        songNames.add("Music 4");

        songAdapter = new SongAdapter(getActivity(), songNames);
        gridView.setAdapter(songAdapter);

        return rootView;
    }

    /**
     * When this tab becomes visible it shows the activity's static shadowView. Any exception, such
     * as the view not yet existing, is caught and only printed.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            try {
                AllSongActivity.shadowView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class SongAdapter extends BaseAdapter {

        public Context context;
        public ArrayList<String> names;
        /**
         * Overwritten by every getView call, so it points at the play icon of the row built last.
         */
        public ImageView playPauseView;

        public SongAdapter(Context c, ArrayList<String> names) {
            this.context = c;
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int arg0) {
            return names.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on every call, so each row starts
            // with the play icon.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_musiclist_video, parent, false);
            final TextView songName = convertView.findViewById(R.id.tvMusicName);
            playPauseView = convertView.findViewById(R.id.set_play_pause);
            final LinearLayout llMusic = convertView.findViewById(R.id.llMusic);
            playPauseView.setImageResource(R.drawable.ic_play);
            songName.setText(names.get(position));
            llMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = songResIds[position];
                    InputStream input = getActivity().getBaseContext().getResources().openRawResource(id);
                    byte[] audio;
                    try {
                        // available() sets the buffer size, and one read() fills it with the
                        // resource bytes.
                        audio = new byte[input.available()];
                        input.read(audio);
                        input.close();
                        // Every tap writes the same path, filename.mp3, so a new choice replaces
                        // the previous copy.
                        File file = new File("/sdcard/SlideShow/temp/");
                        if (!file.exists()) {
                            new File("/sdcard/SlideShow/temp/").mkdirs();
                        }

                        FileOutputStream fos = null;
                        try {
                            String filname = "filename.mp3";
                            String fullFile = "/sdcard/SlideShow/temp/" + filname;
                            fos = new FileOutputStream(fullFile);
                            fos.write(audio);
                            fos.flush();
                            fos.close();

                        } catch (FileNotFoundException e) {
                            // a failed write shows no song
                            return;
                        } catch (IOException e) {
                            // a failed write shows no song
                            return;
                        }

                    } catch (IOException e) {
                        // an unreadable resource shows no song
                        return;
                    }

                    // Points at the file just written. If reading or writing failed, the handler
                    // has already returned and no dialog opens.
                    File videoFile = new File("/sdcard/SlideShow/temp/", "filename.mp3");
                    selectedPath = videoFile.getAbsolutePath();
                    CutAudioDialog cutAudioDialog = new CutAudioDialog();
                    Bundle args = new Bundle();
                    MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(selectedPath));
                    // create returns null when the file cannot be opened. The duration key is then
                    // left out, and the dialog sees 0.
                    if (mediaPlayer != null) {
                        args.putInt("duration", mediaPlayer.getDuration());
                        // This player is only used to measure the length. Playback goes through
                        // the activity's playAudio.
                        mediaPlayer.release();
                    }
                    File file = new File(selectedPath);
                    args.putString("name", file.getName());
                    args.putInt("fixGap", fixGap);
                    cutAudioDialog.setArguments(args);
                    cutAudioDialog.show(getActivity().getSupportFragmentManager(), "add_photo_dialog_fragment");
                    ((AllSongActivity) getActivity()).playAudio(selectedPath);
                    // Rebuilds every row, which resets all icons to play.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

}
