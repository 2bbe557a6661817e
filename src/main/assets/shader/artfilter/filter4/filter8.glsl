// Overlays the bitmap bound on unit 3 (the chalk texture) by multiplying it in.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);
    gl_FragColor = vec4(color.rgb * overlay.rgb, color.a);
}
