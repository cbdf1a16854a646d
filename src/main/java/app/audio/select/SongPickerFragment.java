/*
 * Lists five bundled songs in a grid and lets the user trim one before using it. Tapping a row
 * copies the raw resource to a fixed temp mp3, opens a dialog with a slice seek bar and waveform,
 * and loads the file into the static shared MediaPlayer. The prepared listener starts playback and
 * keeps the static startTime and endTime strings in milliseconds. A PlaybackHandler polls the
 * player every 50 ms to move the play marker and stop it at the right slice edge. Done converts
 * the slice to frames and starts a cut thread, whose call to saveToMediaStore records the result
 * and finishes the activity.
 */
package app.audio.select;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.export.MediaFileUtils;
import app.audio.codec.SoundFile;

import com.welrelor.moviemakereditor.MyApplication;
import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.VideoActivity;
import com.welrelor.moviemakereditor.song.AllSongActivity;
import com.welrelor.moviemakereditor.song.AudioSliceSeekBar;
import com.welrelor.moviemakereditor.song.WaveformView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SongPickerFragment extends Fragment {
    
	/**
	 * Slice end in milliseconds as a decimal string. It is set to the full duration on load and to
	 * the right thumb on each slice change, and the save path parses it with Integer.parseInt.
	 */
	public static String endTime;
    
	/**
	 * Raw song resources indexed by grid position, so this list must stay in step with the five
	 * names added in onCreateView.
	 */
	public final int[] rawSongIds = new int[] {R.raw._1, R.raw._2, R.raw._3, R.raw._4, R.raw._5};
	/**
	 * Static, so the player is shared by the listeners and the handler and outlives a single
	 * fragment instance. It is null before any song is loaded and after Done or Cancel releases
	 * it.
	 */
	public static MediaPlayer sharedPlayer;

	public File tempFile;
	public SoundFile soundFile;
	public TextView leftTimeText;
	public ImageView pauseImage;
	public TextView rightTimeText;
	public AudioSliceSeekBar sliceSeekBar;
	public ImageView playImage;
	public RelativeLayout playPauseLayout;
	public LinearLayout playIconLayout;
	public SongListAdapter adapter;
	public LinearLayout pauseIconLayout;
	public boolean playing;
	public WaveformView waveform;
	public SelectedSong pendingSong;

	public String songPath;
	public String tempPath;
	public TextView addMusicText;
	public View rootView;
	public GridView songGrid;
	public ArrayList<String> songNames = new ArrayList<>();
	public MyApplication app;
	
	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that creates the fragment.
	 */
	public PlaybackHandler playbackHandler = new PlaybackHandler(null);
	
	/**
	 * Slice start in milliseconds as a string. It starts as "00", which parses to 0, and only a
	 * slice change updates it.
	 */
	public static String startTime = "00";
	public PlaybackState clipState = new PlaybackState();
	public String extension;
	
	public String mediaPath = "record";

	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflate the layout for this fragment
        this.rootView = inflater.inflate(R.layout.activity_predefine_add_music, container, false);
        this.songGrid = (GridView) this.rootView.findViewById(R.id.gvSongList);
        this.songGrid.setVerticalScrollBarEnabled(false);
        this.app = MyApplication.getInstance();
        // The list is cleared first so a recreated view does not append the five names a second
        // time to the same list.
        songNames.clear();
        songNames.add("Music 1");
        songNames.add("Music 2");
        songNames.add("Music 3");
        songNames.add("Music 4");
        songNames.add("Music 5");

        Log.e("TAG", "ARRAY SIZE : "+app.selectedImages.size());

        // The adapter holds this same list, so a grid position indexes both songNames and
        // rawSongIds.
        SongListAdapter adapter = new SongListAdapter(getActivity(), songNames);
		this.adapter = adapter;
        this.songGrid.setAdapter(adapter);

        
        return this.rootView;
    }

	
	/**
	 * Formats milliseconds as m:ss, or as mm:ss when padMinutes is set and the time is under ten
	 * minutes. From one hour on it gives h:m:ss with unpadded minutes. For example, 75000 gives
	 * "01:15" with padding, and 3723000 gives hours 1, minutes 62 reduced by %60 to 2, and seconds
	 * 3, so "1:2:03".
	 */
	public static String formatTime(int sourceMillis, boolean padMinutes) {
		int songLengthInHours = sourceMillis / (60 * 60 * 1000);
		int songLengthInMins = sourceMillis / (60 * 1000);
		// Seconds are computed before minutes are reduced modulo 60, so they are taken from the
		// total minute count and stay within 0 to 59.
		int songLengthInSec = (sourceMillis - (songLengthInMins * 60 * 1000)) / 1000;
		songLengthInMins %= 60;
		StringBuilder timeString = new StringBuilder();
		if (songLengthInHours == 0) {
			if (padMinutes && songLengthInMins < 10) {
				timeString.append("0");
			}
			timeString.append(songLengthInMins).append(":");
		} else {
			timeString.append(songLengthInHours).append(":").append(songLengthInMins).append(":");
		}
		if (songLengthInSec < 10) {
			timeString.append("0");
		}
		timeString.append(songLengthInSec);
		return timeString.toString();
	}
    
	/**
	 * SongPickerCutThread calls this after the cut file is written. It stores path as the
	 * application's selected song. When MediaFileUtils.itemCount is 1 it sets mode to 1 and opens
	 * VideoActivity; otherwise it inserts a MediaStore row and returns its URI as the activity
	 * result. The activity finishes in both cases.
	 */
	public void saveToMediaStore(CharSequence name, String path, File newFile, int duration) {
		long fileSize = newFile.length();
        String artist = String.valueOf(getResources().getText(R.string.artist_name));
        
        ContentValues v = new ContentValues();
        // These values are inserted only in the else branch below, so with itemCount 1 no
        // MediaStore row is created.
        v.put(MediaStore.MediaColumns.DATA, path);
        v.put(MediaStore.MediaColumns.TITLE, name.toString());
        v.put(MediaStore.MediaColumns.SIZE, Long.valueOf(fileSize));
        v.put("mime_type", "audio/mpeg");
        v.put("artist", artist);
        v.put("duration", Integer.valueOf(duration));
        v.put("is_music", Boolean.valueOf(true));
		this.pendingSong = new SelectedSong();
		this.pendingSong.path = path;
		MyApplication.getInstance().selectedSong = pendingSong;

		if(MediaFileUtils.itemCount == 1){
			MediaFileUtils.mode = 1;
			startActivity(new Intent(getActivity(),VideoActivity.class));
		}else{
			getActivity().setResult(Activity.RESULT_OK, new Intent().setData(getActivity().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(path), v)));
		}
				
		
		getActivity().finish();
		
    }

	/**
	 * Builds the absolute path of charSequence plus extension inside MediaFileUtils.tempAudioFile,
	 * creating that directory first. Any existing file at that path is deleted so the cut writes a
	 * fresh one. For example, "temp" and ".mp3" give temp.mp3 in that directory.
	 */
	public final String buildTempPath(CharSequence charSequence, String extension) {
		MediaFileUtils.tempAudioFile.mkdirs();
		File tempDir = MediaFileUtils.tempAudioFile;
		File tempPath = new File(tempDir, charSequence + extension);
		if (tempPath.exists()) {
			MediaFileUtils.deleteRecursively(tempPath);
		}
		return tempPath.getAbsolutePath();
	}


	/**
	 * Shows the string resource passed as the second argument as a short toast.
	 */
	public final void reportError(Exception e, int no_unique_filename) {
		Toast.makeText(getActivity(), no_unique_filename, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Backs the song grid with the name list. Each row's click listener captures the row's
	 * position, which indexes both names and rawSongIds.
	 */
	public class SongListAdapter extends BaseAdapter {
		public Context context;
		public ArrayList<String> names;
		public int selectedIndex;

		public SongListAdapter(Context context, ArrayList<String> names) {
			this.context = context;
			this.names = names;
		}

		public int getCount() {
			return names.size();
		}

		public Object getItem(int position) {
			return names.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when given, and its click listener is replaced each time so
			// the row reports its new position.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context)
						.inflate(R.layout.row_musiclist, parent, false);
			}
			TextView musicName = (TextView) convertView.findViewById(R.id.tvMusicName);
			ImageView imageSong = (ImageView) convertView.findViewById(R.id.ivImageSong);
			LinearLayout llMusic = (LinearLayout) convertView.findViewById(R.id.llMusic);
			musicName.setText(this.names.get(position));
			llMusic.setOnClickListener(new SongItemClickListener(this, position));


			return convertView;
		}

		public class SongItemClickListener implements View.OnClickListener {
			public final SongListAdapter adapter;
			public final int position;

			public SongItemClickListener(SongListAdapter songListAdapter, int i) {
				this.adapter = songListAdapter;
				this.position = i;
			}


			/**
			 * Copies the tapped song's raw resource to a fixed temp file and builds the trim
			 * dialog. The dialog's views are stored on the fragment, and the song is loaded into
			 * the shared player.
			 */
			public void onClick(View v) {
				this.adapter.selectedIndex = this.position;
				this.adapter.notifyDataSetChanged();
				// Copy the bundled song to a temp file so it can be played and trimmed
				InputStream ins = SongPickerFragment.this.getActivity().getBaseContext().getResources().openRawResource(SongPickerFragment.this.rawSongIds[this.position]);
				try {
					// The buffer is sized from available() and filled by a single read call.
					int size = ins.available();
					byte[] buffer = new byte[size];
					ins.read(buffer);
					ins.close();
					if (!new File("/sdcard/Pic2Video/temp/").exists()) {
						new File("/sdcard/Pic2Video/temp/").mkdirs();
					}
					try {
						FileOutputStream fos = new FileOutputStream("/sdcard/Pic2Video/temp/filename.mp3");
						fos.write(buffer);
						fos.flush();
						fos.close();
					} catch (FileNotFoundException e) {
					} catch (IOException e2) {
					}
				} catch (IOException e3) {

				}
				// Every tap writes the same filename.mp3, and the path below is set whether or not
				// the copy succeeded.
				File filename = new File("/sdcard/Pic2Video/temp/", "filename.mp3");
				SongPickerFragment.this.tempPath = filename.getAbsolutePath();
				// tempPath is the file that gets played; songPath is the file Done decodes and
				// passes to the audio service.
				SongPickerFragment.this.songPath = SongPickerFragment.this.tempPath;
				final Dialog dialog2 = new Dialog(SongPickerFragment.this.getActivity(), R.style.AppTheme);
				dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog2.setCancelable(false);
				dialog2.setContentView(R.layout.dialog_song);
				LinearLayout songDone = (LinearLayout) dialog2.findViewById(R.id.song_done);
				LinearLayout songCancle = (LinearLayout) dialog2.findViewById(R.id.song_cancle);
				// These views are kept on the fragment because the prepared listener, the handler
				// and the play/pause listener read them from there.
				SongPickerFragment.this.leftTimeText = (TextView) dialog2.findViewById(R.id.left_pointer_music);
				SongPickerFragment.this.rightTimeText = (TextView) dialog2.findViewById(R.id.right_pointer_music);
				SongPickerFragment.this.sliceSeekBar = (AudioSliceSeekBar) dialog2.findViewById(R.id.seekbar_music);
				SongPickerFragment.this.playImage = (ImageView) dialog2.findViewById(R.id.iv_play);
				SongPickerFragment.this.playPauseLayout = (RelativeLayout) dialog2.findViewById(R.id.playpauese);
				SongPickerFragment.this.pauseImage = (ImageView) dialog2.findViewById(R.id.iv_music_pause);
				SongPickerFragment.this.playIconLayout = (LinearLayout) dialog2.findViewById(R.id.iv_music);
				SongPickerFragment.this.pauseIconLayout = (LinearLayout) dialog2.findViewById(R.id.iv__music_play);
				SongPickerFragment.this.waveform = (WaveformView) dialog2.findViewById(R.id.waveform);
				SongPickerFragment.this.addMusicText = (TextView) dialog2.findViewById(R.id.add_music);
				SongPickerFragment.this.addMusicText.setText((CharSequence) this.adapter.names.get(position));

				SongPickerFragment.this.playPauseLayout.setOnClickListener(new PlayPauseClickListener(this));
				songDone.setOnClickListener(new SaveClickListener(this));
				songCancle.setOnClickListener(new CancelClickListener(this, dialog2));

				// The dialog is shown only while the activity is not finishing, but the loading
				// below runs either way.
				if (getActivity() != null && !getActivity().isFinishing()) {
					dialog2.show();
				}

				// Loading must come after the views above are assigned, because its prepared
				// listener configures sliceSeekBar and the time labels.
				if (SongPickerFragment.this.tempPath != null) {
					SongPickerFragment.this.loadFromFile(SongPickerFragment.this.tempPath);
				}
			}

			public class PlayPauseClickListener implements View.OnClickListener {
				public final SongItemClickListener adp;

				public PlayPauseClickListener(SongItemClickListener adp) {
					this.adp = adp;
				}

				/**
				 * Toggles the shared player and swaps the icons, where 0 is View.VISIBLE and 8 is
				 * View.GONE. Starting also asks the handler to poll again so the play marker
				 * moves. Nothing happens when no player is loaded.
				 */
				public void onClick(View v) {
					if (SongPickerFragment.sharedPlayer != null) {
						if (SongPickerFragment.sharedPlayer.isPlaying()) {
							SongPickerFragment.this.playIconLayout.setVisibility(0);
							SongPickerFragment.this.pauseIconLayout.setVisibility(8);
							SongPickerFragment.sharedPlayer.pause();
							return;
						}
						SongPickerFragment.this.playIconLayout.setVisibility(8);
						SongPickerFragment.this.pauseIconLayout.setVisibility(0);
						SongPickerFragment.sharedPlayer.start();
						SongPickerFragment.this.playbackHandler.requestUpdate();
					}
				}
			}

			public class CancelClickListener implements View.OnClickListener {
				public final SongItemClickListener adp;
				public final Dialog dialog;

				public CancelClickListener(SongItemClickListener adp, Dialog dialog) {
					this.adp = adp;
					this.dialog = dialog;
				}

				/**
				 * The shared player is released and cleared before the dialog closes, so the
				 * handler's next tick sees null and stops polling. The application's flag is also
				 * cleared.
				 */
				public void onClick(View v) {
					if (SongPickerFragment.sharedPlayer != null) {
						SongPickerFragment.sharedPlayer.pause();
						SongPickerFragment.sharedPlayer.release();
						SongPickerFragment.sharedPlayer = null;
					}
					SongPickerFragment.this.app.flag = false;
					this.dialog.dismiss();
				}
			}

			public class SaveClickListener implements View.OnClickListener {
				public final SongItemClickListener adp;

				public SaveClickListener(SongItemClickListener adp) {
					this.adp = adp;
				}

				/**
				 * Does nothing until a song has been tapped and songPath is set. It releases the
				 * player, decodes songPath into the waveform, converts the slice to frames and
				 * starts the cut thread. After the try block, whether or not the cut thread
				 * started, it asks the hosting AllSongActivity to start its audio service with the
				 * path and slice times.
				 */
				public void onClick(View arg0) {
					if (SongPickerFragment.this.songPath != null) {
						if (SongPickerFragment.sharedPlayer != null) {
							SongPickerFragment.sharedPlayer.pause();
							SongPickerFragment.sharedPlayer.release();
							SongPickerFragment.sharedPlayer = null;
						}
						try {
							SoundFile.ProgressListener listener = new ContinueListener(SongPickerFragment.this);
							SongPickerFragment.this.mediaPath = SongPickerFragment.this.songPath;
							SongPickerFragment.this.tempFile = new File(SongPickerFragment.this.mediaPath);
							try {
								// If decoding throws, soundFile stays null, and the cut thread's
								// writeFile then throws and reports cut_error.
								SongPickerFragment.this.soundFile = SoundFile.create(SongPickerFragment.this.tempFile.getAbsolutePath(), listener);
							} catch (IOException e) {
								e.printStackTrace();
								SongPickerFragment.this.soundFile = null;
							}
							if (SongPickerFragment.this.soundFile != null) {
								SongPickerFragment.this.waveform.setSoundFile(SongPickerFragment.this.soundFile);
							}
							String tempPath;
							String path = SongPickerFragment.this.mediaPath;
							// The extension keeps its dot, so ".../filename.mp3" gives ".mp3". A
							// path with no dot makes lastIndexOf return -1, and substring then
							// throws into the catch below.
							String tempExtension = path.substring(path.lastIndexOf('.'), path.length());
							SongPickerFragment.this.extension = tempExtension;
							tempPath = SongPickerFragment.this.buildTempPath("temp", tempExtension);
							if (tempPath == null) {
								SongPickerFragment.this.reportError(new Exception(), R.string.no_unique_filename);
							} else {
								// Both strings hold milliseconds, so a slice of 5000 to 20000
								// gives a durationMs of 15000. Non-numeric text lands in the
								// NumberFormatException catch.
								int durationMs = Integer.parseInt(SongPickerFragment.endTime) - Integer.parseInt(SongPickerFragment.startTime);
								// Milliseconds are converted to waveform pixels, then to seconds,
								// then to frames, each step using the waveform's conversions for
								// the loaded sound file.
								int startPixels = SongPickerFragment.this.waveform.millisecsToPixels(Integer.parseInt(SongPickerFragment.startTime));
								int endPixels = SongPickerFragment.this.waveform.millisecsToPixels(Integer.parseInt(SongPickerFragment.endTime));
								double startTime = SongPickerFragment.this.waveform.pixelsToSeconds(startPixels);
								double endTime = SongPickerFragment.this.waveform.pixelsToSeconds(endPixels);
								int startFrame = SongPickerFragment.this.waveform.secondsToFrames(startTime);
								int endFrame = SongPickerFragment.this.waveform.secondsToFrames(endTime);
								// The cut runs off the UI thread, and its saveToMediaStore call
								// finishes the activity when it is done.
								new SongPickerCutThread(SongPickerFragment.this, tempPath, startFrame, endFrame, durationMs).start();
							}
						} catch (NumberFormatException e2) {
							e2.printStackTrace();
						} catch (Exception e3) {
							e3.printStackTrace();
						}
						((AllSongActivity) this.adp.adapter.context).startAudioService(SongPickerFragment.this.songPath, SongPickerFragment.startTime + "", SongPickerFragment.endTime + "");
					}
				}
			}
		}
	}
	
	/**
	 * Polls the shared player on this handler's thread. Each message syncs the icons and the play
	 * marker, then reschedules itself through tickTask 50 ms later until playback stops or reaches
	 * the right slice edge.
	 */
	public class PlaybackHandler extends Handler {

		public Runnable tickTask;
		public boolean scheduled;

		public PlaybackHandler(PlaybackPreparedListener playbackPreparedListener) {
			super();
            this.scheduled = false;
			this.tickTask = new PlaybackTickTask();
		}

		public void requestUpdate() {
			if (!this.scheduled) {
				// scheduled stays true from sending until handleMessage runs, so repeated requests
				// in that window send only one message.
				this.scheduled = true;
				sendEmptyMessage(0);
			}
		}

		public void handleMessage(Message msg) {
			this.scheduled = false;
			if (SongPickerFragment.sharedPlayer != null) {
				if (SongPickerFragment.sharedPlayer.isPlaying()) {
					SongPickerFragment.this.playIconLayout.setVisibility(8);
					SongPickerFragment.this.pauseIconLayout.setVisibility(0);
				}
				else {
					SongPickerFragment.this.playIconLayout.setVisibility(0);
					SongPickerFragment.this.pauseIconLayout.setVisibility(8);
				}
				SongPickerFragment.this.sliceSeekBar.setPlayingProgress(SongPickerFragment.sharedPlayer.getCurrentPosition());
				// Polling stops when the player is paused or has finished, or when its position
				// reaches the right thumb. For example, with right progress 20000 and position
				// 20010, the player is paused, the marker is cleared and nothing is reposted.
				if (!SongPickerFragment.sharedPlayer.isPlaying()
						|| SongPickerFragment.sharedPlayer.getCurrentPosition() >= SongPickerFragment.this.sliceSeekBar.getRightProgress()) {
					if (SongPickerFragment.sharedPlayer.isPlaying()) {
						SongPickerFragment.sharedPlayer.pause();
						SongPickerFragment.this.playing = false;
					}
					SongPickerFragment.this.sliceSeekBar.setSliceBlocked(false);
					SongPickerFragment.this.sliceSeekBar.clearPlayingProgress();
					return;
				}
				// A 50 ms delay gives about 20 marker updates per second while playing.
				postDelayed(this.tickTask, 50);
			}
		}

		public class PlaybackTickTask implements Runnable {
			public void run() {
				SongPickerFragment.this.playbackHandler.requestUpdate();
			}
		}
	}
	/**
	 * Resets any existing shared player and creates a new one for mediaPath. The prepared listener
	 * is called directly, because MediaPlayer.create returns an already prepared player. The fresh
	 * player is not playing, so the listener seeks to the left edge at 0 and starts it.
	 */
	private void loadFromFile(String mediaPath) {
        try {
            if (sharedPlayer != null) {
                sharedPlayer.reset();
            }
            sharedPlayer = MediaPlayer.create(getActivity(), Uri.parse(mediaPath));
            sharedPlayer.setVolume(50.0f, 50.0f);
            new PlaybackPreparedListener(this).onPrepared(sharedPlayer);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
	@Override
	public void onPause() {
		super.onPause();
		Log.e("kkk...","......mp......."+sharedPlayer);
		Log.e("kkk...","......mediaPlayer......."+sharedPlayer);
		if (sharedPlayer != null) {
			Log.e("kkk...","......mediaPlayer..1111....."+sharedPlayer.isPlaying());
			if (sharedPlayer.isPlaying()){
				sharedPlayer.pause();
			}
		}
	}
}
