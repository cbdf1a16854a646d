package app.export.render;

// Told by GlRenderer when the preview has played to its end.
public interface RendererListener {
    void runUiUpdate();
}
