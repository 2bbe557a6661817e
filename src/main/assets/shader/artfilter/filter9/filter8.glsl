// Overlay blend of the second image (bound on unit 3) onto the first.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    highp vec4 base = texture2D(inputImageTexture, textureCoordinate);
    highp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);
    highp vec3 low = 2.0 * base.rgb * overlay.rgb;
    highp vec3 high = vec3(1.0) - 2.0 * (vec3(1.0) - base.rgb) * (vec3(1.0) - overlay.rgb);
    gl_FragColor = vec4(mix(low, high, step(0.5, base.rgb)), base.a);
}
