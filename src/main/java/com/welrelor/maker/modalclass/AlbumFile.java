/*
 * One media file from a gallery query, holding path, bucket, mime type, date added, location, size
 * and media type, each filled in through its setter.
 */
package com.welrelor.maker.modalclass;

public class AlbumFile implements Comparable<AlbumFile> {

    public String path;
    public String bucketName;
    public String mimeType;
    public long addDate;
    public float latitude;
    public float longitude;
    public long size;
    public int mediaType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    // Newest first
    @Override
    public int compareTo(AlbumFile o) {
        // The arguments are swapped so the larger addDate sorts first, so dates 200 and 100 order
        // as 200, 100. Long.compare avoids the overflow that subtracting could cause.
        return Long.compare(o.addDate, addDate);
    }
}
