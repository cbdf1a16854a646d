precision mediump float;
uniform sampler2D u_Texture;
uniform float u_Mode;
uniform float u_Progress;
varying vec2 v_TexCoord;
varying vec2 v_ScreenPos;

// The wipes and the circle uncover the next photo as the transition goes on.
void main() {
    float p = u_Progress;
    if (u_Mode == 2.0 && v_ScreenPos.x < -1.0 + 2.0 * p) discard;
    if (u_Mode == 3.0 && v_ScreenPos.x > 1.0 - 2.0 * p) discard;
    if (u_Mode == 4.0 && v_ScreenPos.y > 1.0 - 2.0 * p) discard;
    if (u_Mode == 5.0 && v_ScreenPos.y < -1.0 + 2.0 * p) discard;
    if (u_Mode == 11.0 && length(v_ScreenPos) > 1.5 * (1.0 - p)) discard;
    gl_FragColor = texture2D(u_Texture, v_TexCoord);
}
