package app.cache.db;

/** The download being prepared; its totalBytes is the known size, 0 when unknown. */
public class DownloadProgress {
    public static DownloadInfo current = new DownloadInfo();
}
