package app.video.core;

/** The slideshow's video, whose length decides whether the song picker loops the cut song (CutSongForPreview). */
public class SlideShowMaker {
    public static String selectedUri;
}
