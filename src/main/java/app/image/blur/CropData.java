package app.image.blur;

import java.io.Serializable;

public class CropData implements Serializable {

    public int count;
    public int id;
    public String name;

    public CropData(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }
}
