/*
 * Thin wrappers over android.util.Log that supply a default tag and accept null messages.
 */
package com.meltetec.kerme.common.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "kerme";

    public static void d(String msg) {
        // String.valueOf prints a null msg as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
