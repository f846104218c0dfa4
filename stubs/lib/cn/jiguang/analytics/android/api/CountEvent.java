// Stand-in for the JAnalytics SDK's count event (cn.jiguang.analytics.android.api.CountEvent).
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {

    public CountEvent() {
    }

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }

    public CountEvent addKeyValue(String key, String value) {
        extra.put(key, value);
        return this;
    }
}
