/*
 * Serializable holder for a crop's width, height and file name; the constructor takes height, then
 * file name, then width.
 */
package app.image.blur;

import java.io.Serializable;

public class CropData implements Serializable {

    public int width;
    public int height;
    public String fileName;

    public CropData(int height, String fileName, int width) {
        this.height = height;
        this.fileName = fileName;
        this.width = width;
    }
}
