package app.export.ffmpeg;

// Told by FfmpegRunner.setProcessingStep when loading ffmpeg starts and finishes.
public class ProcessingStep {
    public void onStart() {
    }

    public void onFinish() {
    }
}
