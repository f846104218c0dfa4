// Stand-in for the JAnalytics SDK's entry point (cn.jiguang.analytics.android.api.JAnalyticsInterface):
// events are kept in memory, nothing is sent.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;

import java.util.ArrayList;
import java.util.List;

public class JAnalyticsInterface {

    private static final String TAG = "JAnalytics";

    private static boolean debugMode;
    private static boolean inited;
    private static final List<Event> events = new ArrayList<>();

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
     * Keeps the event once init has run and the user allows collection.
     */
    public static void onEvent(Context context, Event event) {
        if (!inited || !JCollectionAuth.getAuth(context)) {
            return;
        }
        synchronized (events) {
            events.add(event);
        }
        if (debugMode) {
            Log.d(TAG, "onEvent " + event);
        }
    }
}
