/*
 * Compiles the vertex and fragment sources and links them into one GL program. It then looks up
 * the position and texture-coordinate attributes and the matrix, texture, mode and progress
 * uniforms. It must be built on a thread with a current GL context, and any compile or link
 * failure throws RuntimeException carrying GL's info log.
 */
package app.export.gl;

import android.opengl.GLES20;

// The slide shader program (res/raw simple_vertex_shader / simple_fragment_shader) and where its inputs are.
public class ShaderProgram {
    public final int program;
    public final int positionLocation;
    public final int texCoordLocation;
    public final int matrixLocation;
    public final int textureLocation;
    public final int modeLocation;
    public final int progressLocation;

    public ShaderProgram(String vertexSrc, String fragmentSrc) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSrc));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSrc));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            throw new RuntimeException("Could not link program: " + GLES20.glGetProgramInfoLog(program));
        }
        // GL returns -1 for a name the linked program does not use, and it ignores uniform writes
        // to location -1.
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_TexCoord");
        matrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        textureLocation = GLES20.glGetUniformLocation(program, "u_Texture");
        modeLocation = GLES20.glGetUniformLocation(program, "u_Mode");
        progressLocation = GLES20.glGetUniformLocation(program, "u_Progress");
    }

    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A status of 0 means the source did not compile; GL's log is read into the message before
        // throwing.
        if (status[0] == 0) {
            throw new RuntimeException("Could not compile shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
