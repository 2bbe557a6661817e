// Vignette: darkens towards the edges, to half at the corners, by the distance from the centre in
// pixels (the aspect ratio comes from u_TexelWidth and u_TexelHeight, one pixel in texture units).
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp float u_TexelWidth;
uniform highp float u_TexelHeight;

void main()
{
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp vec2 pixelScale = vec2(u_TexelHeight / u_TexelWidth, 1.0);
    highp float dist = length((textureCoordinate - 0.5) * pixelScale) / length(0.5 * pixelScale);
    highp float shade = 1.0 - 0.5 * smoothstep(0.5, 1.0, dist);
    gl_FragColor = vec4(color.rgb * shade, color.a);
}
