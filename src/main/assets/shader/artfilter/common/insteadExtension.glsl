// Box average of 3x3 samples u_Radius * u_Spacing pixels apart (u_Size is the output size in
// pixels); a radius of 0 leaves the image unchanged.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp vec2 u_Size;
uniform highp float u_Radius;
uniform highp float u_Spacing;

void main()
{
    highp vec2 step = u_Radius * u_Spacing / max(u_Size, vec2(1.0));
    highp vec4 sum = vec4(0.0);
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * step);
        }
    }
    gl_FragColor = sum / 9.0;
}
