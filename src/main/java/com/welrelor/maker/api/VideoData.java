/*
 * Gson model for one video template entry, Serializable so instances can be passed through Intent
 * extras. String getters never return null: a missing value comes back as "Lyrical Video Maker".
 * Width, height and duration fall back to 100, 100 and 10 when null or zero. Several accessor
 * names differ from the field they touch, such as getId reading indexNumber and getMediaTable
 * reading thumb.
 */
package com.welrelor.maker.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoData implements Serializable {

    /**
     * Filled from "ID" but read by no accessor here; getId and setId work on indexNumber.
     */
    @SerializedName("ID")
    public Integer iD;
    @SerializedName("Index Number")
    public Integer indexNumber;
    @SerializedName("AssetName")
    public String assetName;

    @SerializedName("Video")
    public String video;
    @SerializedName("Zip")
    public String zip;
    @SerializedName("Title")
    public String title;
    @SerializedName("Category")
    public String category;
    @SerializedName("Width")
    public Integer width;
    @SerializedName("Height")
    public Integer height;
    @SerializedName("Duration")
    public Integer duration;
    @SerializedName("Thumb")
    public String thumb;


    public String getAsset_name() {
        if (assetName == null) {
            return "Lyrical Video Maker";
        }
        return assetName;
    }

    public String getCategory() {
        if (category == null) {
            return "Lyrical Video Maker";
        }
        return category;
    }

    public Integer getHeight() {
        // Example: null or 0 gives 100, 720 gives 720; a negative value is returned unchanged.
        if (height == null || height == 0) {
            return 100;
        }
        return height;
    }

    public Integer getId() {
        // Returns the "Index Number" value, not the "ID" one.
        return indexNumber;
    }

    public String getMediaTable() {
        if (thumb == null) {
            return "Lyrical Video Maker";
        }
        return thumb;
    }

    public String getName() {
        if (title == null) {
            return "Lyrical Video Maker";
        }
        return title;
    }

    public String getUrl() {
        if (video == null) {
            return "Lyrical Video Maker";
        }
        return video;
    }

    public Integer getVideoSecond() {
        // Null or 0 gives 10; any other value, negative included, is returned as stored.
        if (duration == null || duration == 0) {
            return 10;
        }
        return duration;
    }

    public Integer getWidth() {
        if (width == null || width == 0) {
            return 100;
        }
        return width;
    }

    public String getZipUrl() {
        if (zip == null) {
            return "Lyrical Video Maker";
        }
        return zip;
    }

    public void setCategory(String str) {
        this.category = str;
    }

    public void setHeight(Integer num) {
        this.height = num;
    }

    public void setId(Integer num) {
        this.indexNumber = num;
    }

    public void setMediaTable(String str) {
        this.thumb = str;
    }

    public void setName(String str) {
        this.title = str;
    }

    public void setUrl(String str) {
        this.video = str;
    }

    public void setVideoSecond(Integer num) {
        this.duration = num;
    }

    public void setWidth(Integer num) {
        this.width = num;
    }

    public void setZipUrl(String str) {
        this.zip = str;
    }

    /**
     * Sets assetName, which getAsset_name reads back.
     */
    public void settAsset_name(String str) {
        this.assetName = str;
    }
}
