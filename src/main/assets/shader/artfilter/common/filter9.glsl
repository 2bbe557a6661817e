// Two inputs: the first image is smoothed with a Gaussian of u_Sigma pixels (u_Size is the
// output size in pixels) and mixed half and half with the second image.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform highp vec2 u_Size;
uniform highp float u_Sigma;

void main()
{
    highp vec2 texel = 1.0 / max(u_Size, vec2(1.0));
    highp float sigma = max(u_Sigma, 0.001);
    highp vec4 sum = vec4(0.0);
    highp float weightSum = 0.0;
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            highp vec2 offset = vec2(float(x), float(y));
            highp float weight = exp(-dot(offset, offset) / (2.0 * sigma * sigma));
            sum += weight * texture2D(inputImageTexture, textureCoordinate + offset * texel);
            weightSum += weight;
        }
    }
    highp vec4 blurred = sum / weightSum;
    highp vec4 second = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = mix(blurred, second, 0.5);
}
