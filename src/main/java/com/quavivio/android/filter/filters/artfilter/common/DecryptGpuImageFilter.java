/*
 * Base for filters whose fragment shader asset is stored encrypted. The class loads the
 * filterdecrypt native library once. Each constructor builds the fragment source before the base
 * Filter constructor receives it, paired with a fixed pass-through vertex shader. decryptShader
 * passes the app's SHA-1 signature to the native checkSignInfoValidity and decrypts the asset only
 * when the returned key is non-empty. Subclasses such as Filter5, Filter6 and Filter7 supply an
 * asset path and add their own uniforms.
 */
package com.quavivio.android.filter.filters.artfilter.common;

import android.text.TextUtils;

import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;

import unnamed.DebugLog;
import unnamed.Filter;

public class DecryptGpuImageFilter extends Filter {
    static {
        try {
            StateHolder.state = 0;
            StateHolder.state = 0;
            System.loadLibrary("filterdecrypt");
            StateHolder.state = 0;
            StateHolder.state = 0;
        } catch (Exception e) {
            StateHolder.state = 0;
        }
    }

    /**
     * Implemented in the filterdecrypt library. It takes the signature string and returns the key
     * handed to decrypt; an empty or null result selects the fallback shader.
     */
    protected static native String checkSignInfoValidity(String str);

    public DecryptGpuImageFilter(String shaderFilePath) {
        // decryptShader must be static because it runs inside the super(...) argument, before the
        // instance exists. The vertex shader passes position through and copies
        // inputTextureCoordinate.xy into textureCoordinate.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                decryptShader(shaderFilePath));
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    // Decrypts the shader asset with the key returned for the app signature; falls back to a pass-through shader
    private static String decryptShader(String str) {
        StateHolder.state = 0;
        String signature = AllUtils.getSignatureSha1(GalleryApplication.getApplication());
        StateHolder.state = 0;
        DebugLog.log("DecryptGpuImageFilter22", "signatureSha1Value : " + signature);
        StateHolder.state = 0;
        StateHolder.state = 0;
        String key = checkSignInfoValidity(signature);
        StateHolder.state = 0;
        DebugLog.log("DecryptGpuImageFilter", "checkSignInfoValidity : " + (TextUtils.isEmpty(key) ? "empty" : "present"));
        StateHolder.state = 0;
        String fragmentShader;
        // isEmpty treats null as empty, so a null key also takes the fallback branch.
        if (!TextUtils.isEmpty(key)) {
            StateHolder.state = 0;
            // The asset is read only on this branch; the fallback needs no file.
            String shaderStr = AllUtils.GeometryUtils.ShaderLoader.load(GalleryApplication.getApplication(), str);
            StateHolder.state = 0;
            fragmentShader = AllUtils.decrypt(shaderStr, key);
        } else {
            fragmentShader = "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";
        }
        StateHolder.state = 0;
        DebugLog.log("DecryptGpuImageFilter", "decrypto : " + fragmentShader);
        StateHolder.state = 0;
        return fragmentShader;
    }
}
