package app.async;

/** Delivers the start of a download with its total size (onStart) on the main thread. */
public class TimestampDispatch implements Runnable {
    public final TaskHandle task;
    public final long timestamp;

    public TimestampDispatch(MainThreadExecutor mainThreadExecutor, TaskHandle taskHandle, long timestamp) {
        this.task = taskHandle;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        // The timestamp field is passed as onStart's totalBytes argument.
        this.task.callback.onStart(this.task.taskId, this.timestamp);
    }
}
