// Colour lookup of the input in the 512x512 table bound on unit 3.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;

// Colour lookup in a 512x512 table of 8x8 tiles: blue picks the tile, red and green the texel.
lowp vec4 lookup(highp vec4 color)
{
    highp float blue = color.b * 63.0;
    highp vec2 tile1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));
    highp vec2 tile2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));
    highp vec2 inTile = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;
    lowp vec4 color1 = texture2D(inputImageTexture2, tile1 * 0.125 + inTile);
    lowp vec4 color2 = texture2D(inputImageTexture2, tile2 * 0.125 + inTile);
    return vec4(mix(color1, color2, fract(blue)).rgb, color.a);
}

void main()
{
    gl_FragColor = lookup(texture2D(inputImageTexture, textureCoordinate));
}
