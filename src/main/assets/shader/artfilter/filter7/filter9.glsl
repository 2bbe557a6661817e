// Glow: a 3x3 blur, 2/512 apart, is screen-blended at half strength over the image.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

const highp float STEP = 2.0 / 512.0;

void main()
{
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp vec3 sum = vec3(0.0);
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * STEP).rgb;
        }
    }
    highp vec3 glow = 0.5 * sum / 9.0;
    gl_FragColor = vec4(vec3(1.0) - (vec3(1.0) - color.rgb) * (vec3(1.0) - glow), color.a);
}
