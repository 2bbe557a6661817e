/*
 * Single-pass colour tone filter whose curve and intensity are fixed at construction and uploaded
 * as uniforms on each draw; onInit must run first so the uniform locations exist.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.content.Context;
import android.opengl.GLES20;

import unnamed.Filter;

/**
 * Tone curve (1 - e^(curve * c)) / (1 - e^curve) on each colour channel, mixed into the input by
 * intensity. A negative curve lifts the mid tones; a curve of 0 leaves the image unchanged.
 */
public class ToneFilter extends Filter {
    /**
     * The guard against a curve near 0 avoids 0/0, since 1 - e^0 is 0; with curve -4, a channel of
     * 0.5 becomes (1 - e^-2) / (1 - e^-4), about 0.881, while 0 and 1 stay fixed.
     */
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp float u_Curve;\n" +
            "uniform highp float u_Intensity;\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp vec3 toned = color.rgb;\n" +
            "    if (abs(u_Curve) > 0.0001) {\n" +
            "        toned = (1.0 - exp(u_Curve * color.rgb)) / (1.0 - exp(u_Curve));\n" +
            "    }\n" +
            "    gl_FragColor = vec4(mix(color.rgb, toned, u_Intensity), color.a);\n" +
            "}";

    /**
     * At intensity 0 the input comes back unchanged, at 1 the full curve applies, and values in
     * between blend linearly through mix.
     */
    private final float curve;
    private final float intensity;
    private int curveLocation;
    private int intensityLocation;

    public ToneFilter(Context context, float curve, float intensity) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.curve = curve;
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The locations are looked up after super.onInit, because getProgram is queried for them.
        curveLocation = GLES20.glGetUniformLocation(getProgram(), "u_Curve");
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "u_Intensity");
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform1f(curveLocation, curve);
        GLES20.glUniform1f(intensityLocation, intensity);
    }
}
