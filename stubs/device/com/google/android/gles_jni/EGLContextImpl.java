/*
 * Contexts compare by identity here, whereas android's EGLContextImpl compares their native
 * handles.
 */
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Device stand-in: an EGL context of the GPU stand-in (see EGLImpl), in place of android-all's,
 * which builds a native GLImpl that cannot load under Robolectric. Its GL is a GL10 that answers
 * every call with nothing (0, false or null).
 */
public class EGLContextImpl extends EGLContext {
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getReturnType() == int.class ? (Object) 0
                    : method.getReturnType() == boolean.class ? (Object) false : null);
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return gl;
    }
}
