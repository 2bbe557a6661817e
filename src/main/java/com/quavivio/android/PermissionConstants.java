/*
 * Holds the full name of the app's C2D_MESSAGE permission as a constant.
 */
package com.quavivio.android;

public final class PermissionConstants {
    public static final class C2dMessage {
        public static final String PERMISSION_C2D_MESSAGE = "com.art.photo.maker.cam.android.permission.C2D_MESSAGE";
    }
}
