/*
 * Mutable holder for the chosen audio file path, stored on the application instance.
 */
package app.audio.select;

public class SelectedSong {
    public String path;
}
