// Colour lookup: the input colour is looked up in a 512x512 table of 8x8 tiles (one tile per
// blue level, red across and green down each tile), then brightness, saturation and contrast.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform lowp float u_Saturation;
uniform lowp float u_Contrast;
uniform lowp float u_Brightness;

void main()
{
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp float blue = color.b * 63.0;

    highp vec2 tile1;
    tile1.y = floor(floor(blue) / 8.0);
    tile1.x = floor(blue) - tile1.y * 8.0;
    highp vec2 tile2;
    tile2.y = floor(ceil(blue) / 8.0);
    tile2.x = ceil(blue) - tile2.y * 8.0;

    highp vec2 inTile = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;
    lowp vec4 color1 = texture2D(inputImageTexture2, tile1 * 0.125 + inTile);
    lowp vec4 color2 = texture2D(inputImageTexture2, tile2 * 0.125 + inTile);
    lowp vec3 rgb = mix(color1, color2, fract(blue)).rgb;

    rgb = rgb + vec3(u_Brightness);
    lowp float luminance = dot(rgb, vec3(0.2125, 0.7154, 0.0721));
    rgb = mix(vec3(luminance), rgb, u_Saturation);
    rgb = (rgb - vec3(0.5)) * u_Contrast + vec3(0.5);

    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);
}
