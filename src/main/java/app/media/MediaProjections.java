/*
 * Column lists for MediaStore image and video cursors, and the two kinds of media they are queried
 * for.
 */
package app.media;

import android.provider.MediaStore;

public class MediaProjections {

    // Read by index: path, bucket name, mime type, date added, latitude, longitude, size
    public static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.SIZE
    };

    /**
     * Same order as IMAGE_PROJECTION with DURATION appended at index 7, so one index-based reader
     * can serve both kinds.
     */
    public static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
    };

    /**
     * Distinguishes the two projections' media kinds, images first and videos second.
     */
    public enum MediaType {
        IMAGE, VIDEO
    }
}
