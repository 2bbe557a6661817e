// Brightness: u_Brightness is added to each colour channel.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp float u_Brightness;

void main()
{
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(clamp(color.rgb + vec3(u_Brightness), 0.0, 1.0), color.a);
}
