// Stand-in for the camera library's log helper (com.huantansheng.cameralibrary.util.LogUtil).
package com.huantansheng.cameralibrary.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "CameraLibrary";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
