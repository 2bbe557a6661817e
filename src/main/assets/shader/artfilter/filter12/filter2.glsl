// Thresholded blur: where the image differs from its box blur of blur_size steps each way
// (at most 4) by at most u_Threshold it becomes the blur; beyond, detail returns at u_Intensity.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp float u_Intensity;
uniform highp float u_Threshold;
uniform int blur_size;

const highp float STEP = 1.0 / 512.0;

void main()
{
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp vec4 sum = vec4(0.0);
    highp float count = 0.0;
    for (int x = -4; x <= 4; x++) {
        for (int y = -4; y <= 4; y++) {
            if (x >= -blur_size && x <= blur_size && y >= -blur_size && y <= blur_size) {
                sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * STEP);
                count += 1.0;
            }
        }
    }
    highp vec3 blurred = sum.rgb / max(count, 1.0);
    highp vec3 detail = color.rgb - blurred;
    highp vec3 keep = clamp(u_Intensity * (abs(detail) - vec3(u_Threshold)), 0.0, 1.0);
    gl_FragColor = vec4(clamp(blurred + detail * keep, 0.0, 1.0), color.a);
}
