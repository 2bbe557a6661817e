// Saturation (0 grey .. 2) then contrast around mid grey.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform lowp float u_Saturation;
uniform lowp float u_Contrast;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    lowp float luminance = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));
    lowp vec3 rgb = mix(vec3(luminance), color.rgb, u_Saturation);
    rgb = (rgb - vec3(0.5)) * u_Contrast + vec3(0.5);
    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);
}
