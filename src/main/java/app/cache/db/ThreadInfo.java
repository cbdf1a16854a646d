package app.cache.db;

/** One row of thread_info: the byte range one thread downloads. */
public class ThreadInfo {
    public final String id;
    public final String baseUrl;
    public final int start;
    public final int end;

    public ThreadInfo(String id, String baseUrl, int start, int end) {
        this.id = id;
        this.baseUrl = baseUrl;
        this.start = start;
        this.end = end;
    }
}
