package app.async;

/** What a download reports, on the main thread: its start with the total size, each retry, progress, success with the file path, failure. */
public abstract class ProgressCallback {

    /**
     * Every event is a no-op by default, so subclasses override only the events they need.
     */
    public void onRetry(int taskId) {
    }

    public void onFailure(int taskId, int code, String message) {
    }

    public void onProgress(int taskId, long bytesWritten, long totalBytes) {
    }

    public void onStart(int taskId, long totalBytes) {
    }

    public void onSuccess(int taskId, String filePath) {
    }

    // Callback that ignores every event
    public static final ProgressCallback EMPTY = new ProgressCallback(){};

}
