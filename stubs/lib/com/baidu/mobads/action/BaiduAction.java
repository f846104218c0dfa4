// Stand-in for the Baidu ad conversion SDK (com.baidu.mobads.action.BaiduAction): a plain ad
// service that logs actions locally once the user accepted privacy, and sends nothing.
package com.baidu.mobads.action;

import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {

    private static final String TAG = "BaiduAction";

    /**
     * 1 accepted, -1 refused, 0 not yet asked.
     */
    private static int privacyStatus;

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static void logAction(String action, JSONObject properties) {
        if (privacyStatus != 1) {
            return;
        }
        Log.d(TAG, "logAction " + action + (properties != null ? " " + properties : ""));
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
