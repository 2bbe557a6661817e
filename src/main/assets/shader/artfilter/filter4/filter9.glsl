// Saturation: 0 is grey, 1 unchanged, 2 doubled.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform lowp float u_Saturation;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    lowp float luminance = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));
    gl_FragColor = vec4(clamp(mix(vec3(luminance), color.rgb, u_Saturation), 0.0, 1.0), color.a);
}
