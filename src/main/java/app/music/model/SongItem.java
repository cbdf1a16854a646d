/*
 * Gson model for one song entry. Each field takes its value from the JSON key in its
 * SerializedName, and the Integer fields stay null when their key is absent.
 */
package app.music.model;

import com.google.gson.annotations.SerializedName;

public class SongItem {

    @SerializedName("ID")
    public Integer id;

    @SerializedName("Title")
    public String title;

    @SerializedName("Index Number")
    public Integer indexNumber;

    @SerializedName("Category")
    public String category;

    @SerializedName("Audio")
    public String audio;

    @SerializedName("Views")
    public Integer views;

    @SerializedName("Like")
    public Integer like;

}
