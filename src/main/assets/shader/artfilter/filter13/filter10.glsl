// Sharpens from the four neighbouring pixels, one texel (u_TexelWidth, u_TexelHeight) away.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp float u_TexelWidth;
uniform highp float u_TexelHeight;

void main()
{
    highp vec2 dx = vec2(u_TexelWidth, 0.0);
    highp vec2 dy = vec2(0.0, u_TexelHeight);
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp vec3 neighbours = texture2D(inputImageTexture, textureCoordinate - dx).rgb
                          + texture2D(inputImageTexture, textureCoordinate + dx).rgb
                          + texture2D(inputImageTexture, textureCoordinate - dy).rgb
                          + texture2D(inputImageTexture, textureCoordinate + dy).rgb;
    gl_FragColor = vec4(clamp(5.0 * color.rgb - neighbours, 0.0, 1.0), color.a);
}
