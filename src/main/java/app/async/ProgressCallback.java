package app.async;

public abstract class ProgressCallback {

    public void onStarted(int taskId) {
    }

    public void onStatus(int taskId, int code, String message) {
    }

    public void onProgress(int taskId, long position, long duration) {
    }

    public void onTimestamp(int taskId, long timestamp) {
    }

    public void onFinished(int taskId, String message) {
    }

    // Callback that ignores every event
    public static final ProgressCallback EMPTY = new ProgressCallback(){};

}
