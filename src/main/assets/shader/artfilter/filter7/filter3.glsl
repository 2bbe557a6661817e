// Unsharp mask: the difference between the image and its 3x3 box blur (1/512 apart) is added
// back, times u_Intensity, where it exceeds u_Threshold.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp float u_Intensity;
uniform highp float u_Threshold;

const highp float STEP = 1.0 / 512.0;

void main()
{
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp vec3 sum = vec3(0.0);
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * STEP).rgb;
        }
    }
    highp vec3 detail = color.rgb - sum / 9.0;
    highp vec3 mask = step(vec3(u_Threshold), abs(detail));
    gl_FragColor = vec4(clamp(color.rgb + u_Intensity * detail * mask, 0.0, 1.0), color.a);
}
