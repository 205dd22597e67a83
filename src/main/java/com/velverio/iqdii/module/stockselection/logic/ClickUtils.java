/*
 * Debounces taps: isFastClick returns true within 500 ms of the last accepted call, and only an
 * accepted call updates the shared timestamp.
 */
package com.velverio.iqdii.module.stockselection.logic;

public class ClickUtils {
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime <500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
