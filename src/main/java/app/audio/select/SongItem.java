package app.audio.select;

import java.util.ArrayList;

public class SongItem {

    @c.f.e.b0.b_2("Category")
    public String category;

    @c.f.e.b0.b_2("Audio")
    public String audio;

    @c.f.e.b0.b_2("Title")
    public String title;

    @c.f.e.b0.b_2("Data")
    public ArrayList<SongItem> data = null;

}
