package app.media;

// Paths of the export's song fallback (the original "Constant" holder).
public class ImageFileUtils {
    public static String tempAudioPath;
    public static String audioOutputUri;
}
