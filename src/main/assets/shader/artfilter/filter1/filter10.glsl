// Passes the input through; u_TexelWidth and u_TexelHeight are one output pixel in texture units.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp float u_TexelWidth;
uniform highp float u_TexelHeight;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
