package app.async;

/** Delivers a finished download with its file path (onSuccess) on the main thread. */
public class FinishedDispatch implements Runnable {
    public final TaskHandle task;

    /**
     * The executor argument is not stored; only the task handle is kept.
     */
    public FinishedDispatch(MainThreadExecutor mainThreadExecutor, TaskHandle taskHandle) {
        this.task = taskHandle;
    }

    @Override
    public void run() {
        this.task.callback.onSuccess(this.task.taskId, this.task.destinationFilePath);
    }
}
