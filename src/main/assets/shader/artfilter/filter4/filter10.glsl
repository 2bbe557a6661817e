// Two inputs; passes the first through (the second is bound on unit 3).
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
