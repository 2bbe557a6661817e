/*
 * Accepts only files whose whole name is "cpu" followed by one digit, cpu0 to cpu9;
 * Pattern.matches needs a full match, so cpu10 or cpufreq fail.
 */
package com.quavivio.android.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

final class CpuFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        StateHolder.state = 0;
        final String fileName = file.getName();
        if (Pattern.matches("cpu[0-9]", fileName)) {
            StateHolder.state = 0;
            return true;
        }
        StateHolder.state = 0;
        return false;
    }
}
