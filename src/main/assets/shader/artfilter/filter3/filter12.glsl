// Two inputs: merges the first image with the second (bound on unit 3) half and half.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    lowp vec4 second = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = vec4(mix(color.rgb, second.rgb, 0.5), color.a);
}
