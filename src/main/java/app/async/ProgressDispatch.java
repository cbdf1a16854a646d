/*
 * Runnable that fixes a task's progress values when built and, when run, passes the task id,
 * position and duration to the callback's onProgress as bytes written and total.
 */
package app.async;

/** Delivers progress (onProgress) on the main thread. */
public class ProgressDispatch implements Runnable {
    public final long duration;
    public final long position;
    public final TaskHandle task;

    public ProgressDispatch(MainThreadExecutor mainThreadExecutor, TaskHandle taskHandle, long position, long duration) {
        this.task = taskHandle;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void run() {
        this.task.callback.onProgress(this.task.taskId, this.position, this.duration);
    }
}
