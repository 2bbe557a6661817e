/*
 * Two public static ints shared across the package; state starts at 1 and judge at 0.
 */
package com.quavivio.android.utils;

public class StateHolder {

    public static int state = 1;
    public static int judge;
}
