package app.export;

import app.export.ffmpeg.ProcessingStep;

public class NoOpStep extends ProcessingStep {
    public NoOpStep(FfmpegProcessor x) {
        super();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
