package app.export.ffmpeg;

// What FfmpegRunner reports for one command, on the main thread.
public class FfmpegCallback {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }

    public void onCancelled() {
    }
}
