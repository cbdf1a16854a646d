/*
 * Runs each queued TaskHandle on a fixed thread pool and posts its events to the main looper
 * through delivery. add gives a task its id and manager and records it in currentRequests. A pool
 * thread then calls download, which retries fetch into a temporary file and renames that file into
 * place. cancel and cancelAll only set the task's volatile flag and drop the task from the set;
 * the running loops see the flag between chunks and between attempts. Callers and pool threads
 * share currentRequests, so each access locks on the set.
 */
package app.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

/** Runs downloads on a thread pool and reports them on the main thread (coolerfall's DownloadManager). */
public final class DownloadManager {
    public final Context context;
    public final OkHttpDownloader downloader;
    public final ThreadPoolExecutor executor;
    public final MainThreadExecutor delivery = new MainThreadExecutor(new Handler(Looper.getMainLooper()));
    /**
     * Holds tasks that were added and have not yet finished or been cancelled; every access
     * synchronizes on the set itself.
     */
    public final Set<TaskHandle> currentRequests = new HashSet<>();
    /**
     * incrementAndGet makes ids start at 1 and rise in the order tasks are added, which compareTo
     * uses to keep tasks of equal priority first-in first-out.
     */
    public final AtomicInteger sequence = new AtomicInteger();

    public DownloadManager(Builder builder) {
        this.context = builder.context;
        this.downloader = builder.downloader;
        // Core and maximum size are equal, so extra tasks wait in the queue, and the
        // PriorityBlockingQueue hands them out by compareTo rather than in arrival order.
        this.executor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    /** Queues the request and returns its id. */
    public int add(TaskHandle request) {
        // The id and manager must be set before execute, because compareTo and run read them.
        request.taskId = sequence.incrementAndGet();
        request.manager = this;
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        // execute, not submit, queues the TaskHandle itself, so the priority queue can compare it.
        executor.execute(request);
        return request.taskId;
    }

    public boolean cancel(int taskId) {
        synchronized (currentRequests) {
            Iterator<TaskHandle> iterator = currentRequests.iterator();
            while (iterator.hasNext()) {
                TaskHandle request = iterator.next();
                if (request.taskId == taskId) {
                    // This only flags the task: a queued task still runs, but its download loop
                    // exits at once, and a running task stops at its next chunk.
                    request.canceled = true;
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    public void cancelAll() {
        synchronized (currentRequests) {
            for (TaskHandle request : currentRequests) {
                request.canceled = true;
            }
            currentRequests.clear();
        }
    }

    // Runs on a pool thread: downloads into "<destination>.tmp", retrying, then renames it to the destination
    public void download(TaskHandle task) {
        File temp = new File(task.destinationFilePath + ".tmp");
        // retry counts down from retryTime, so a task gets retryTime + 1 attempts; with the
        // default of 1, a first failure sleeps and tries again, and a second failure is reported.
        for (int retry = task.retryTime; !task.canceled; retry--) {
            try {
                if (!fetch(task, temp)) {
                    // fetch returns false only when the task is cancelled, and then the task ends
                    // with no finished or status event.
                    break;
                }
                if (!temp.renameTo(new File(task.destinationFilePath))) {
                    throw new IOException("Cannot write " + task.destinationFilePath);
                }
                delivery.executor.execute(new FinishedDispatch(delivery, task));
                break;
            } catch (IOException | IllegalArgumentException e) {
                if (retry <= 0 || task.canceled) {
                    // Only ErrorCodeException carries a code; other errors report 0 with their
                    // message, or "null" when there is none.
                    int code = e instanceof ErrorCodeException ? ((ErrorCodeException) e).code : 0;
                    delivery.executor.execute(new StatusDispatch(delivery, task, code, String.valueOf(e.getMessage())));
                    break;
                }
                try {
                    Thread.sleep(task.retryInterval);
                } catch (InterruptedException ignored) {
                }
                delivery.executor.execute(new StartedDispatch(delivery, task));
            }
        }
        // After a successful rename the temp file no longer exists, so this removes only what
        // failed or cancelled attempts left behind.
        temp.delete();
        synchronized (currentRequests) {
            currentRequests.remove(task);
        }
    }

    public boolean fetch(TaskHandle task, File temp) throws IOException {
        temp.getParentFile().mkdirs();
        try (ResponseBody body = downloader.start(task.url);
             InputStream in = body.byteStream();
             OutputStream out = new FileOutputStream(temp)) {
            // contentLength is -1 when the response gives no length; then written never equals
            // total, and only the time rule triggers reports.
            long total = body.contentLength();
            delivery.executor.execute(new TimestampDispatch(delivery, task, total));
            byte[] buffer = new byte[8192];
            long written = 0;
            long lastReport = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (task.canceled) {
                    return false;
                }
                out.write(buffer, 0, count);
                written += count;
                long now = System.currentTimeMillis();
                // lastReport starts at 0, so the first chunk always reports; after that there is
                // at most one report per progressInterval ms, plus one for the final chunk when
                // the length is known.
                if (now - lastReport >= task.progressInterval || written == total) {
                    lastReport = now;
                    delivery.executor.execute(new ProgressDispatch(delivery, task, written, total));
                }
            }
            return !task.canceled;
        }
    }

    public static class Builder {
        public Context context;
        public OkHttpDownloader downloader;
        public int threadPoolSize = 3;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
