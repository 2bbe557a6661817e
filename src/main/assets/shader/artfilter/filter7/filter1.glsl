// Saturation (0 grey .. 2) then a brightness offset.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp float u_Saturation;
uniform highp float u_Brightness;

void main()
{
    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp float luminance = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));
    highp vec3 rgb = mix(vec3(luminance), color.rgb, u_Saturation) + vec3(u_Brightness);
    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);
}
