/*
 * Renders a slideshow of photos with OpenGL ES into a hardware H.264 encoder and muxes the result
 * into an MP4 file. setupEncoder must run first: it creates the encoder, an EGL window surface on
 * the encoder's input surface, and the muxer. drainEncoder moves encoded output into the muxer
 * and, on its first call, decodes the photos into slides and derives the frame timing, so it must
 * run before drawFrame. drawFrame draws one frame index according to effectMode and reports
 * progress to the host, which must be a DownloadActivity. releaseEncoder tears everything down and
 * hands the finished file to the host.
 */
package app.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import app.export.util.AssetLoader;
import app.export.gl.ShaderProgram;
import app.export.gl.Slide;

import app.util.AppUtils;

import app.video.export.DownloadFinishRunnable;
import app.video.export.ProgressPercentRunnable;

import com.welrelor.moviemakereditor.Activity.DownloadActivity;
import com.welrelor.moviemakereditor.FirstActivity;
import com.welrelor.moviemakereditor.R;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class VideoExporter {

    public MediaCodec encoder;
    public MediaCodec.BufferInfo bufferInfo;
    public EglCore eglCore;
    public MediaMuxer muxer;
    /**
     * Set once the encoder's format has been added as a track and the muxer started; no sample may
     * be written before that.
     */
    public boolean muxerStarted;
    public int trackIndex;
    public boolean completionNotified;

    public ArrayList<String> imagePaths;
    /**
     * Photo count; it must be set before the first drainEncoder call, which lowers it once for
     * each photo that fails to decode.
     */
    public int imageCount;
    public String fileName;
    public int effectMode;
    public String outputPath;
    /**
     * -1 means unset; bitrate, height and width must all be assigned before setupEncoder puts them
     * into the encoder format.
     */
    public int bitrate = -1;
    public int height = -1;
    public int width = -1;
    public Context context = null;
    public ExportHost host = null;
    /**
     * Set by drawFrame when the last frame index is drawn; releaseEncoder hands over the file only
     * when this is true.
     */
    public boolean framesComplete = false;

    public VideoExporter(Context ctx, ExportHost hst) {
        context = ctx;
        host = hst;
    }

    /**
     * Writes every encoded buffer that is ready into the muxer. With endOfStream false it returns
     * at the first timed-out dequeue; with true it first signals the end of input and keeps
     * waiting until a buffer carries the end-of-stream flag.
     */
    public void drainEncoder(int photoCount, int seconds, boolean endOfStream) {
        if (endOfStream) {
            this.encoder.signalEndOfInputStream();
        }
        ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
        // Drain every output buffer ready now (and up to the end of stream when ending).
        while (true) {
        // Waits up to 10000 microseconds for output; -1 means nothing was ready in that time.
        int dequeueOutputBuffer = encoder.dequeueOutputBuffer(bufferInfo, 10000);
        if (dequeueOutputBuffer == -1) {
            if (!endOfStream) {
                break;
            }
        } else {

            // The encoder replaced its output buffer array, so the local copy is fetched again
            // before any index into it.
            if (dequeueOutputBuffer == -3) {
                outputBuffers = this.encoder.getOutputBuffers();

            } else if (dequeueOutputBuffer == -2) {
                // A track can only be added before the muxer starts, so the format must arrive
                // once, ahead of any data.
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat outputFormat = encoder.getOutputFormat();
                Log.e("", AppUtils.newBuilderWith("EncodeAndMuxTest").append("encoder output format changed: " + outputFormat).toString());
                trackIndex = muxer.addTrack(outputFormat);
                muxer.start();
                muxerStarted = true;

            } else if (dequeueOutputBuffer < 0) {
                Log.e("", AppUtils.newBuilderWith("EncodeAndMuxTest").append("unexpected result from encoder.dequeueOutputBuffer: " + dequeueOutputBuffer).toString());

            } else {
                ByteBuffer byteBuffer = outputBuffers[dequeueOutputBuffer];
                if (byteBuffer == null) {
                    throw new RuntimeException("encoderOutputBuffer " + dequeueOutputBuffer + " was null");
                }

                // codec config data is not written as a sample
                if ((bufferInfo.flags & 2) != 0) {

                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }
                    // Limits the buffer to this sample's bytes so only the encoded data is
                    // written.
                    byteBuffer.position(bufferInfo.offset);
                    byteBuffer.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, byteBuffer, bufferInfo);
                }
                // Every dequeued buffer goes back to the encoder, written or not, so the encoder
                // keeps free output buffers.
                encoder.releaseOutputBuffer(dequeueOutputBuffer, false);
                // Flag bit 4 marks the last buffer; it ends the loop even when no end of stream
                // was requested.
                if ((bufferInfo.flags & 4) != 0) {
                    if (!endOfStream) {
                        Log.e("EncodeAndMuxTest", "reached end of stream unexpectedly");
                    }
                    break;
                }
            }
        }
        }

        // Slides are built once, on the first drain, from the first photoCount paths, so
        // imagePaths must hold at least that many.
        if (this.slides == null) {
            this.slides = new ArrayList();
            String vertexShader = AssetLoader.readRawText(this.context, R.raw.simple_vertex_shader);
            String fragmentShader = AssetLoader.readRawText(this.context, R.raw.simple_fragment_shader);
            for (int index = 0; index < photoCount; index++) {
                Bitmap decodeBitmap = AssetLoader.decodeBitmap(imagePaths.get(index));
                if (decodeBitmap != null) {
                    // Each slide gets its own shader program and the photo's aspect ratio (1920 by
                    // 1080 gives about 1.78) and starts at position 3.0, which transitions later
                    // lower.
                    Slide slide = new Slide(new ShaderProgram(vertexShader, fragmentShader), ((float) decodeBitmap.getWidth()) / ((float) decodeBitmap.getHeight()));
                    slide.position = 3.0f;
                    slide.setBitmap(decodeBitmap);
                    slide.setEffectMode(effectMode);
                    this.slides.add(slide);
                } else {
                    // Failed photos are skipped, so slides holds only decoded ones in order and
                    // slide k may come from a later path.
                    this.imageCount--;
                }

            }
            // the frames of all the seconds are shared among the photos that decoded
            this.secondsPerImage = seconds / Math.max(1, this.imageCount);
            // At 30 fps, 30 seconds over 5 photos gives 900 / 5 = 180 frames each; with one photo
            // failed, 4 photos give 225. The result must stay above 0, since the drawing methods
            // divide by it.
            this.framesPerImage = seconds * 30 / Math.max(1, this.imageCount);
            // With 180 frames per photo this is 3 / 11250, about 0.000267 per call.
            this.zoomStep = 3.0f / (this.framesPerImage * 62.5f);
        }
    }

    public int currentSegment;
    public int secondsPerImage;
    public int framesPerImage;
    public float zoomStep;

    /**
     * Draws frame i in segment i / framesPerImage. Outside a segment's last 15 frames only its
     * slide is drawn, at the fixed -10.2. In those 15 frames the next slide is drawn at -10.2 and
     * the current one at its own position, which then drops by zoomStep; with 180 frames per
     * photo, frames 165 to 179 lead out of photo 0. The last segment has no next slide and stays
     * fixed. Indices past the last segment draw nothing.
     */
    public void advanceSlide(int i) {
        this.currentSegment = i / this.framesPerImage;
        if (this.currentSegment < this.imageCount) {
            Slide slide = (Slide) this.slides.get(this.currentSegment);
            if (i < ((this.currentSegment + 1) * this.framesPerImage) - 15) {
                slide.applyEffect(-10.2f, this.zoomStep, this.currentSegment);

                return;
            }
            if (this.currentSegment == this.imageCount - 1) {
                ((Slide) this.slides.get(this.currentSegment)).applyEffect(-10.2f, this.zoomStep, this.currentSegment);
            }
            if (this.currentSegment + 1 < slides.size()) {
                float f2 = slide.position;
                ((Slide) this.slides.get(this.currentSegment + 1)).applyEffect(-10.2f, this.zoomStep, this.currentSegment);
                slide.applyEffect(f2, this.zoomStep, this.currentSegment);
                slide.position = f2 - this.zoomStep;
            }

        }
    }

    /**
     * Same as advanceSlide, with the 15-frame transition at each segment's end, but it reapplies
     * effectMode to the current slide on every call.
     */
    public void seekSlide(int i) {
        this.currentSegment = i / this.framesPerImage;
        if (this.currentSegment < this.imageCount) {
            Slide slide = (Slide) this.slides.get(this.currentSegment);
            slide.setEffectMode(effectMode);
            if (i < ((this.currentSegment + 1) * this.framesPerImage) - 15) {
                slide.applyEffect(-10.2f, this.zoomStep, this.currentSegment);

                return;
            }
            if (this.currentSegment == this.imageCount - 1) {
                ((Slide) this.slides.get(this.currentSegment)).applyEffect(-10.2f, this.zoomStep, this.currentSegment);
            }
            if (this.currentSegment + 1 < this.slides.size()) {
                float f2 = slide.position;
                ((Slide) this.slides.get(this.currentSegment + 1)).applyEffect(-10.2f, this.zoomStep, this.currentSegment);
                slide.applyEffect(f2, this.zoomStep, this.currentSegment);
                slide.position = f2 - this.zoomStep;
            }

        }
    }

    /**
     * Transition at the start of a segment instead: for its first 18 frames the previous slide is
     * drawn at -10.2 and the current one at its moving position, afterwards only the current one
     * at -10.2. With 180 frames per photo, frames 180 to 197 move from photo 0 to photo 1; segment
     * 0 has no previous slide.
     */
    public void stepSlideBack(int i) {
        this.currentSegment = i / this.framesPerImage;
        if (this.currentSegment < this.imageCount) {
            Slide slide = (Slide) this.slides.get(this.currentSegment);
            // Since the segment is i / framesPerImage, i is never below its start, so only the
            // second test decides.
            if (i < this.currentSegment * this.framesPerImage || i >= (this.currentSegment * this.framesPerImage) + 18) {

                slide.applyEffect(-10.2f, this.zoomStep, this.currentSegment);
                return;
            }
            if (this.currentSegment > 0) {
                ((Slide) this.slides.get(this.currentSegment - 1)).applyEffect(-10.2f, this.zoomStep, this.currentSegment);
            }
            float f2 = slide.position;
            slide.applyEffect(f2, this.zoomStep, this.currentSegment);
            slide.position = f2 - this.zoomStep;
        }
    }

    public ArrayList<Slide> slides;

    /**
     * Clears to opaque black, then draws by effectMode: 0 uses seekSlide, 6 stepSlideBack, 1 a
     * fixed 10.2 draw with no transition, any other advanceSlide. Each helper is called twice, so
     * during a transition a position drops by two zoomSteps per frame.
     */
    public void drawFrame(int i) {
        Log.e("", "frameIndex: " + i);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        switch (effectMode) {
            case 0:
                seekSlide(i);
                seekSlide(i);
                break;

            case 1:
                this.currentSegment = i / this.framesPerImage;
                if (this.currentSegment < this.imageCount)
                    slides.get(this.currentSegment).applyEffect(10.2F, this.zoomStep, this.currentSegment);
                break;
            case 6:
                stepSlideBack(i);
                stepSlideBack(i);
                break;
            default:
                advanceSlide(i);
                advanceSlide(i);
                break;
        }
        // With 900 frames, frame 449 posts 44900 / 900 = 49 percent; the last index, 899, posts
        // nothing and marks the frames complete.
        int total = this.imageCount * this.framesPerImage;

        if ((i + 1) < total) {

            DownloadActivity activity = (DownloadActivity) host;
            activity.runOnUiThread(new ProgressPercentRunnable(activity, ((i * 100) / total)));
        } else {
            framesComplete = true;
        }

        GLES20.glEnable(3089);
        GLES20.glDisable(3089);

    }

    /**
     * Creates the encoder, its EGL surface and the muxer; width, height, bitrate and fileName must
     * be set first. The order matters: configure comes before createInputSurface, which comes
     * before start.
     */
    public void setupEncoder() {
        bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat createVideoFormat = MediaFormat.createVideoFormat("video/avc", width, height);
        // COLOR_FormatSurface: frames come from the input surface
        createVideoFormat.setInteger("color-format", 2130708361);
        createVideoFormat.setInteger("bitrate", bitrate);
        createVideoFormat.setInteger("frame-rate", 30);
        // A key frame every 5 seconds, that is every 150 frames at 30 fps.
        createVideoFormat.setInteger("i-frame-interval", 5);
        try {
            this.encoder = MediaCodec.createEncoderByType("video/avc");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Flag 1 configures the codec as an encoder rather than a decoder.
        this.encoder.configure(createVideoFormat, null, null, 1);
        this.eglCore = new EglCore(this.encoder.createInputSurface());
        this.encoder.start();
        AppUtils.logError(new StringBuilder().append("......Downloaded_path......77....")
                , FirstActivity.savedPath, "kkk...");
        File file = this.downloadFolder;
        outputPath = new File(file, fileName+".mp4").toString();
        String TAG = "EncodeAndMuxTest";
        Log.e("", TAG + AppUtils.newBuilderWith("output file is ").append(outputPath).toString());
        try {
            // Format 0 is MPEG-4; trackIndex -1 and muxerStarted false let drainEncoder add the
            // track on the first format change.
            this.muxer = new MediaMuxer(outputPath, 0);
            this.trackIndex = -1;
            this.muxerStarted = false;


        } catch (IOException e2) {
            throw new RuntimeException("MediaMuxer creation failed", e2);
        }


    }

    /**
     * Frees the encoder, then the EGL objects, then the muxer, and only then hands the path to the
     * host, if every frame was drawn and the host has not cancelled. Each part is nulled after
     * release, so a second call skips it.
     */
    public void releaseEncoder() {
        MediaCodec mediaCodec = this.encoder;
        if (mediaCodec != null) {
            mediaCodec.stop();
            this.encoder.release();
            this.encoder = null;
        }
        EglCore eglCore = this.eglCore;
        if (eglCore != null) {
            EGLDisplay eGLDisplay = eglCore.eglDisplay;
            if (eGLDisplay != EGL14.EGL_NO_DISPLAY) {
                EGLSurface eGLSurface = EGL14.EGL_NO_SURFACE;
                // Detaches the context from this thread before destroying the surface and context
                // and terminating the display.
                EGL14.eglMakeCurrent(eGLDisplay, eGLSurface, eGLSurface, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(eglCore.eglDisplay, eglCore.eglSurface);
                EGL14.eglDestroyContext(eglCore.eglDisplay, eglCore.eglContext);
                EGL14.eglReleaseThread();
                EGL14.eglTerminate(eglCore.eglDisplay);
            }
            eglCore.surface.release();
            eglCore.eglDisplay = EGL14.EGL_NO_DISPLAY;
            eglCore.eglContext = EGL14.EGL_NO_CONTEXT;
            eglCore.eglSurface = EGL14.EGL_NO_SURFACE;
            eglCore.surface = null;
            this.eglCore = null;
        }
        MediaMuxer mediaMuxer = this.muxer;
        if (mediaMuxer != null) {
            mediaMuxer.stop();
            this.muxer.release();
            this.muxer = null;
        }
        // The video is finished only once the muxer is stopped
        if (framesComplete && !completionNotified) {

            DownloadActivity activity = (DownloadActivity) host;
            if (!activity.cancelled) {
                activity.videoPath = outputPath;
                activity.runOnUiThread(new DownloadFinishRunnable(activity, outputPath));
            }
        }
    }

    /**
     * EGL display, context and window surface on the encoder's input surface; fields start at
     * EGL's "no" values so releaseEncoder can tell whether a display was obtained.
     */
    public static class EglCore {

        public Surface surface;
        public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
        public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
        public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

        public EglCore(Surface surface) {
            // A null surface reaches the else branch, where throw null raises a
            // NullPointerException.
            if (surface != null) {
                this.surface = surface;
                int[] version = new int[2];
                this.eglDisplay = EGL14.eglGetDisplay(0);
                if (this.eglDisplay == EGL14.EGL_NO_DISPLAY) {
                    throw new RuntimeException("unable to get EGL14 display");
                } else if (EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1)) {
                    EGLConfig[] eGLConfigArr = new EGLConfig[1];
                    // RGB888, OpenGL ES 2, recordable
                    EGL14.eglChooseConfig(this.eglDisplay, new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12610, 1, 12344}, 0, eGLConfigArr, 0, eGLConfigArr.length, new int[1], 0);
                    checkEglError("eglCreateContext RGB888+recordable ES2");
                    this.eglContext = EGL14.eglCreateContext(this.eglDisplay, eGLConfigArr[0], EGL14.EGL_NO_CONTEXT, new int[]{12440, 2, 12344}, 0);//eglCreateContext
                    checkEglError("eglCreateContext");
                    this.eglSurface = EGL14.eglCreateWindowSurface(this.eglDisplay, eGLConfigArr[0], this.surface, new int[]{12344}, 0);
                    checkEglError("eglCreateWindowSurface");
                } else {
                    throw new RuntimeException("unable to initialize EGL14");
                }
            } else {
                throw null;
            }
        }

        /**
         * Throws with the step name and the error code in hex whenever eglGetError returns
         * anything but 12288.
         */
        public void checkEglError(String str) {
            int eglGetError = EGL14.eglGetError();
            if (eglGetError != 12288) {
                StringBuilder newBuilderConcat = AppUtils.newBuilderConcat(str, ": EGL error: 0x");
                newBuilderConcat.append(Integer.toHexString(eglGetError));
                throw new RuntimeException(newBuilderConcat.toString());
            }
        }

    }

    /**
     * A static final field, so it is built once when the class loads; a later change to
     * FirstActivity.savedPath does not move the output.
     */
    public final static File downloadFolder = new File(FirstActivity.savedPath);
}
