/*
 * Adapts a Handler to Executor: every execute posts the runnable, so it runs later on the
 * handler's Looper thread.
 */
package app.async;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class MainThreadExecutor {
    public final Executor executor;

    public MainThreadExecutor(final Handler handler) {
        this.executor = new Executor(){
            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }
}
