package app.export.render;

// Told by GlRenderer how many seconds of the preview have played.
public interface ProgressListener {
    void updateProgress(int seconds);
}
