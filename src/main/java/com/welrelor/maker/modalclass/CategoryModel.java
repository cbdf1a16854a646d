/*
 * Holds one category record as a Serializable bean. Gson fills the public fields from the JSON
 * keys id, media_table and title, and the getters and setters only read and write those fields.
 */
package com.welrelor.maker.modalclass;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryModel implements Serializable {

    @SerializedName("id")
    public Integer id;

    @SerializedName("media_table")
    public MediaTable mediaTable;

    @SerializedName("title")
    public String title;

    public Integer getId() {
        return id;
    }

    public MediaTable getMediaTable() {
        return mediaTable;
    }

    public String getTitle() {
        return title;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMediaTable(MediaTable mediaTable) {
        this.mediaTable = mediaTable;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
