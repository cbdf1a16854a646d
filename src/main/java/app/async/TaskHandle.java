/*
 * Holds one download's url, target path and its retry, progress and priority settings, built
 * through Builder. DownloadManager.add fills in taskId and manager before queueing the task. The
 * pool then calls run, which hands the task back to the manager, and compareTo decides which
 * queued task runs next. The manager's cancel calls write canceled, and the pool thread reads it.
 */
package app.async;

import java.util.concurrent.TimeUnit;

/** One download and its settings (coolerfall's DownloadRequest). */
public final class TaskHandle implements Runnable, Comparable<TaskHandle> {
    public int taskId;
    public final String url;
    public final String destinationFilePath;
    public final int retryTime;
    public final long retryInterval;
    public final long progressInterval;
    public final Priority priority;
    public final int allowedNetworkTypes;
    public final ProgressCallback callback;
    public DownloadManager manager;
    /**
     * It is volatile so that a cancel made on another thread is seen by the downloading thread
     * between chunks.
     */
    public volatile boolean canceled;

    public TaskHandle(Builder builder) {
        this.url = builder.url;
        this.destinationFilePath = builder.destinationFilePath;
        this.retryTime = builder.retryTime;
        this.retryInterval = builder.retryInterval;
        this.progressInterval = builder.progressInterval;
        this.priority = builder.priority;
        this.allowedNetworkTypes = builder.allowedNetworkTypes;
        this.callback = builder.callback;
    }

    @Override
    public void run() {
        // This needs manager, which only DownloadManager.add sets.
        manager.download(this);
    }

    // Higher priority first, then in the order they were added
    @Override
    public int compareTo(TaskHandle other) {
        // A negative result means this task runs first: HIGH against NORMAL gives 1 - 2 = -1, and
        // with equal priority the smaller, earlier taskId wins.
        return priority == other.priority ? taskId - other.taskId : other.priority.ordinal() - priority.ordinal();
    }

    public static class Builder {
        public String url;
        public String destinationFilePath;
        /**
         * This means one retry after the first attempt, so two attempts in all.
         */
        public int retryTime = 1;
        public long retryInterval = 1000;
        public long progressInterval = 100;
        public Priority priority = Priority.NORMAL;
        public int allowedNetworkTypes = 3;
        public ProgressCallback callback = ProgressCallback.EMPTY;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            // The value is stored in milliseconds, so (2, SECONDS) becomes 2000.
            this.retryInterval = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            this.progressInterval = unit.toMillis(interval);
            return this;
        }

        public Builder priority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder allowedNetworkTypes(int types) {
            this.allowedNetworkTypes = types;
            return this;
        }

        public Builder destinationFilePath(String path) {
            this.destinationFilePath = path;
            return this;
        }

        public Builder downloadCallback(ProgressCallback callback) {
            this.callback = callback;
            return this;
        }

        public TaskHandle build() {
            return new TaskHandle(this);
        }
    }
}
