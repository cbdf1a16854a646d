package app.export.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

// One photo of the slideshow as a texture, drawn aspect-fit into the square frame with its effect.
// Effect ids (VideoActivity's list): 0 none, 1 random, 2-5 wipe left/right/down/up, 6 zoom out, 7 zoom in,
// 8 cross left, 9 cross right, 10 rotate, 11 circle.
public class Slide {
    // x, y, s, t of a full-frame quad drawn as a triangle strip (bitmap rows go top down)
    public static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f};

    public final ShaderProgram program;
    public final float aspect;
    public final FloatBuffer vertices;
    public final float[] matrix = new float[16];
    public float position;
    public int effectMode;
    public int textureId;

    public Slide(ShaderProgram program, float aspect) {
        this.program = program;
        this.aspect = aspect;
        vertices = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(QUAD).position(0);
    }

    public void setBitmap(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public void setEffectMode(int effectMode) {
        this.effectMode = effectMode;
    }

    // pos -10.2 / 10.2: the whole photo; otherwise the transition step: pos starts at 3 and loses step per call,
    // so 30 calls (15 frames drawn twice) make the whole transition.
    public void applyEffect(float pos, float step, int segmentIndex) {
        float progress = 0f;
        if (pos != -10.2f && pos != 10.2f) {
            progress = Math.min(1f, Math.max(0f, (3.0f - pos) / (step * 30)));
        }
        Matrix.setIdentityM(matrix, 0);
        if (effectMode == 8) {
            Matrix.translateM(matrix, 0, -2f * progress, 0f, 0f);
        } else if (effectMode == 9) {
            Matrix.translateM(matrix, 0, 2f * progress, 0f, 0f);
        } else if (effectMode == 10) {
            Matrix.rotateM(matrix, 0, 360f * progress, 0f, 0f, 1f);
            Matrix.scaleM(matrix, 0, 1f - progress, 1f - progress, 1f);
        } else if (effectMode == 6) {
            Matrix.scaleM(matrix, 0, 2f - progress, 2f - progress, 1f);
        } else if (effectMode == 7) {
            Matrix.scaleM(matrix, 0, 1f - progress, 1f - progress, 1f);
        }
        if (aspect >= 1f) {
            Matrix.scaleM(matrix, 0, 1f, 1f / aspect, 1f);
        } else {
            Matrix.scaleM(matrix, 0, aspect, 1f, 1f);
        }

        GLES20.glUseProgram(program.program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(program.textureLocation, 0);
        GLES20.glUniformMatrix4fv(program.matrixLocation, 1, false, matrix, 0);
        GLES20.glUniform1f(program.modeLocation, effectMode);
        GLES20.glUniform1f(program.progressLocation, progress);
        vertices.position(0);
        GLES20.glVertexAttribPointer(program.positionLocation, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(program.positionLocation);
        vertices.position(2);
        GLES20.glVertexAttribPointer(program.texCoordLocation, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(program.texCoordLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
