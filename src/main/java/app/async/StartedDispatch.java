package app.async;

/** Delivers a retry (onRetry) on the main thread. */
public class StartedDispatch implements Runnable {
    public final TaskHandle task;

    /**
     * The executor argument is not stored; only the task handle is kept.
     */
    public StartedDispatch(MainThreadExecutor mainThreadExecutor, TaskHandle taskHandle) {
        this.task = taskHandle;
    }

    @Override
    public void run() {
        this.task.callback.onRetry(this.task.taskId);
    }
}
