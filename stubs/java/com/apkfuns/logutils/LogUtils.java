// Stands in for LogUtils' com.apkfuns.logutils.LogUtils: hands each message to android.util.Log under the configured
// tag, level and switch.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    private static final LogConfig sConfig = new LogConfig();

    public static LogConfig getLogConfig() {
        return sConfig;
    }

    public static void d(Object msg) {
        log(Log.DEBUG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        log(Log.INFO, String.valueOf(msg));
    }

    public static void i(String msg, Object... args) {
        log(Log.INFO, join(msg, args));
    }

    public static void e(Object msg) {
        log(Log.ERROR, String.valueOf(msg));
    }

    public static void e(String msg, Object... args) {
        log(Log.ERROR, join(msg, args));
    }

    /**
     * Appends each argument after a space, whereas LogUtils itself formats msg with the arguments
     * as String.format does.
     */
    private static String join(String msg, Object[] args) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    private static void log(int priority, String text) {
        if (!sConfig.allowLog || priority < sConfig.level) {
            return;
        }
        if (sConfig.showBorders) {
            text = "╔════════\n║ " + text.replace("\n", "\n║ ") + "\n╚════════";
        }
        Log.println(priority, sConfig.tagPrefix, text);
    }
}
