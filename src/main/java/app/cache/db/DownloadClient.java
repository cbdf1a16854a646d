package app.cache.db;

import android.content.Context;

import app.cache.listener.ThreadListener;

/** Prepares a download: makes the stored sizes of its url, if any, the current ones. */
public final class DownloadClient {
    public static DownloadClient instance;
    public final StoreProvider store;

    public DownloadClient(Context context) {
        this.store = StoreProvider.getInstance(context);
    }

    public static DownloadClient getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadClient(context);
        }
        return instance;
    }

    public void prepare(String url, ThreadListener listener) {
        DownloadInfo info = store.taskDao.findByBaseUrl(url);
        DownloadProgress.current = info != null ? info : new DownloadInfo();
    }
}
