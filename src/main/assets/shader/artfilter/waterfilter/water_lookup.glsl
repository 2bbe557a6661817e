// Colour lookup in a 512x512 table of 8x8 tiles: blue picks the tile, red and green the texel.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

void main()
{
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp float blue = color.b * 63.0;
    highp vec2 quad1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));
    highp vec2 quad2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));
    highp vec2 texel = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;
    highp vec4 color1 = texture2D(inputImageTexture2, quad1 * 0.125 + texel);
    highp vec4 color2 = texture2D(inputImageTexture2, quad2 * 0.125 + texel);
    gl_FragColor = vec4(mix(color1, color2, fract(blue)).rgb, color.a);
}
