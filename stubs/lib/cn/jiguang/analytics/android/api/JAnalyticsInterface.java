// Stand-in for the JAnalytics SDK's entry point (cn.jiguang.analytics.android.api.JAnalyticsInterface):
// events are logged in debug mode, nothing is kept or sent.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;

public class JAnalyticsInterface {

    private static final String TAG = "JAnalytics";

    private static boolean debugMode;
    private static boolean inited;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        inited = true;
    }

    /**
     * With nothing sent, the period has no effect.
     */
    public static void setAnalyticsReportPeriod(Context context, int period) {
    }

    /**
     * Logs the event in debug mode once init has run and the user allows collection.
     */
    public static void onEvent(Context context, Event event) {
        if (!inited || !JCollectionAuth.getAuth(context)) {
            return;
        }
        if (debugMode) {
            Log.d(TAG, "onEvent " + event);
        }
    }
}
