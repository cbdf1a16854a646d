/*
 * Holds one song entry mapped by Gson from the JSON keys Category, Audio, Title and Data, where
 * Data nests further entries.
 */
package app.audio.select;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SongItem {

    @SerializedName("Category")
    public String category;

    @SerializedName("Audio")
    public String audio;

    @SerializedName("Title")
    public String title;

    @SerializedName("Data")
    public ArrayList<SongItem> data = null;

}
