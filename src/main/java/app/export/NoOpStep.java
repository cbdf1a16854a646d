/*
 * Processing step whose start and finish hooks do nothing; the processor argument is ignored.
 */
package app.export;

import app.export.ffmpeg.ProcessingStep;

public class NoOpStep extends ProcessingStep {
    public NoOpStep(FfmpegProcessor processor) {
        super();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
