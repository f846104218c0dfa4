/*
 * Wraps two analytics services. Baidu action logging passes straight through; JiGuang analytics is
 * set up by init with the application context. Baidu events are sent at once, while JiGuang events
 * pass only after AppUtil.IS_INITED is set.
 */
package com.meltetec.kerme.module.analytics;

import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.api.utils.JCollectionAuth;

import com.baidu.mobads.action.BaiduAction;
import com.meltetec.kerme.application.AppUtil;
import com.meltetec.kerme.application.BaseApplication;

import org.json.JSONObject;

public class AnalyticHelper {

    public static void onBaiduEvent(String eventId) {
        BaiduAction.logAction(eventId);
    }

    public static void onBaiduEvent(String eventId, JSONObject jProperties) {
        BaiduAction.logAction(eventId, jProperties);
    }

    //极光统计
    public static void init() {
        // Collection consent is granted before init is called, and debug mode is switched off.
        JCollectionAuth.setAuth(BaseApplication.getInstance().getApplicationContext(), true);
        JAnalyticsInterface.setDebugMode(false);
        JAnalyticsInterface.init(BaseApplication.getInstance().getApplicationContext());
        JAnalyticsInterface.setAnalyticsReportPeriod(BaseApplication.getInstance().getApplicationContext(), 0);
    }

    public static void onEvent(Event event) {
        // Events raised while AppUtil.IS_INITED is false are dropped, not queued.
        if (AppUtil.IS_INITED) {
            JAnalyticsInterface.onEvent(BaseApplication.getInstance().getApplicationContext(), event);
        }
    }

}
