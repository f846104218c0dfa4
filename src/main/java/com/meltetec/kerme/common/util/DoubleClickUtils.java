/*
 * Debounces clicks with one static timestamp shared by every caller: a call within the interval of
 * the last accepted click returns true and leaves that timestamp unchanged.
 */
package com.meltetec.kerme.common.util;

import android.os.SystemClock;

public class DoubleClickUtils {
    private static long lastTime;
    private static final int SPACE_TIME = 800;

    /**
     * 防止多次点击
     * @return
     */
    public static boolean isDoubleClick() {
        return isFastClick(SPACE_TIME);
    }

    public static boolean isDoubleClick(int delayMillis) {
        return isFastClick(delayMillis);
    }

    private static boolean isFastClick(long millis) {
        long curTime = SystemClock.elapsedRealtime();
        if (curTime - lastTime <= millis) {
            return true;
        }
        lastTime = curTime;
        return false;
    }

}
