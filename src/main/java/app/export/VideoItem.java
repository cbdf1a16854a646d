package app.export;

/**
 * Plain holder for one listed video.
 */
public class VideoItem {

    /**
     * title this video item.
     */
    public String title;

    /**
     * total time duration to display for this video item.
     */
    public long totalTime;

    /**
     * absolute path where the video item is stored.
     */
    public String path;
}
