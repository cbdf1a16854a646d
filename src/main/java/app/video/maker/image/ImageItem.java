/*
 * One gallery image: its path and display name, plus count and selection-number fields.
 */
package app.video.maker.image;

public class ImageItem {
    public String path;
    public String name;
    public int count;
    public int selectionNumber;
}
