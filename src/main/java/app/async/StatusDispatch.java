/*
 * Runnable holding a failure code and message for a task; when run, it hands them with the task id
 * to the callback's onFailure.
 */
package app.async;

/** Delivers a failure (onFailure) on the main thread. */
public class StatusDispatch implements Runnable {
    public final int code;
    public final String message;
    public final TaskHandle task;

    public StatusDispatch(MainThreadExecutor mainThreadExecutor, TaskHandle taskHandle, int code, String message) {
        this.task = taskHandle;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        this.task.callback.onFailure(this.task.taskId, this.code, this.message);
    }
}
