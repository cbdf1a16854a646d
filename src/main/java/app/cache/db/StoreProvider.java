/*
 * Lazily builds one shared StoreProvider holding a TaskDao and a ThreadInfoStore. Only the context
 * from the first getInstance call is used; later contexts are ignored.
 */
package app.cache.db;

import android.content.Context;

public final class StoreProvider {
    public static StoreProvider instance;
    public TaskDao taskDao;
    public ThreadInfoStore prefs;

    public StoreProvider(Context context) {
        this.taskDao = new TaskDao(context);
        this.prefs = new ThreadInfoStore(context);
    }

    public static StoreProvider getInstance(Context context) {
        if (instance == null) {
            instance = new StoreProvider(context);
        }
        return instance;
    }

}
