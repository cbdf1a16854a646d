package app.cache.db;

/** One row of task_info: a download and its sizes. */
public class DownloadInfo {
    public String baseUrl;
    public String realUrl;
    public String filePath;
    public String fileName;
    public String mimeType;
    public String eTag;
    public String disposition;
    public String location;
    public int currentBytes;
    public long totalBytes;
}
