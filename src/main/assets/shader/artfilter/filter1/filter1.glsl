// Passes the input through; u_Size is the output size in pixels.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp vec2 u_Size;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
