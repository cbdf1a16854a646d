package app.audio.select;

import app.audio.soundfile.SoundFile;

public class ContinueListener implements SoundFile.ProgressListener {

	public ContinueListener(SongPickerFragment fragmentAudioSelectRecord) {
	}

	public boolean onProgress(double progress) {
		return true;
	}

}
