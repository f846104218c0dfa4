// Stand-in for the JAnalytics SDK's event base (cn.jiguang.analytics.android.api.Event): an id with
// key/value extras.
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Event {

    protected String eventId;
    protected final Map<String, String> extra = new LinkedHashMap<>();

    @Override
    public String toString() {
        return eventId + extra;
    }
}
