/*
 * Progress callback for SoundFile that ignores its fragment argument and answers true to every
 * progress report.
 */
package app.audio.select;

import app.audio.codec.SoundFile;

public class ContinueListener implements SoundFile.ProgressListener {

	public ContinueListener(SongPickerFragment fragment) {
	}

	public boolean reportProgress(double progress) {
		return true;
	}

}
