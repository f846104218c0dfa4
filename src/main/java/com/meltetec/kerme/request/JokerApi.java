/*
 * Sends joker requests for listings, unit price, available times, schedule, receiving status and
 * break times. Reads go out as signed GETs with string query maps, and the status change goes out
 * as a signed form POST. Break-time changes send the list as a JSON body; its MD5 is signed along
 * with the common parameters. Each method builds its own map, so calls share no state, and each
 * subscribes callback through HttpRxObservable with the lifecycle provider.
 */
package com.meltetec.kerme.request;

import android.text.TextUtils;

import com.meltetec.kerme.module.main.model.JokerOrderTime;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.network.observer.HttpRxObservable;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JokerApi {
    /**
     * This path starts with a slash while most others here do not. It is placed verbatim into the
     * encoded path placeholder, so keep its form when editing.
     */
    private static final String JOKER_SET_STATUS = "/rest/dg/c/api/joker/setJokerStatus";//接单状态
    private static final String JOKER_LIST = "rest/dg/c/api/joker/list";//获取老铁推荐列表
    private static final String JOKER_UNIT_PRICE = "rest/dg/c/api/joker/unitPrice";//获取老铁单价
    private static final String JOKER_AVAILABLE_TIME_LIST = "rest/dg/c/api/joker/timetable/availableTimeList";//获取老铁可接单时间列表
    private static final String JOKER_TIME_SCHEDULE = "rest/dg/c/api/joker/timetable/schedule";//获取老铁日程安排
    private static final String JOKER_TIMETABLE_CANCEL_BREAK = "rest/dg/c/api/joker/timetable/cancelBreakTime";//取消老铁休息时段
    private static final String JOKER_TIMETABLE_SET_BREAK = "rest/dg/c/api/joker/timetable/setBreakTime";//设置老铁休息时间


    public JokerApi() {
    }

    /**
     * 获取老铁列表
     * @param lifecycleProvider
     * @param callback
     * @param current           页码参数
     */
    public void getJokerList(LifecycleProvider lifecycleProvider, int current, AbstractHttpRxCallback callback){
        Map<String, String> stringMap = new HashMap<>();
        // The page number is turned into a string because getRequest takes a string map; for
        // example, current=2 is sent as "2".
        stringMap.put("current", String.valueOf(current));

        HttpRxObservable.getObservable(RequestBuilder.getRequest(JOKER_LIST, stringMap), lifecycleProvider)
                .subscribe(callback);
    }

    /**
     * 获取老铁单价详情
     * @param lifecycleProvider
     * @param jokerId
     * @param callback
     */
    public void getJokerUnitPrice(LifecycleProvider lifecycleProvider, String jokerId, AbstractHttpRxCallback callback){
        Map<String, String> stringMap = new HashMap<>();
        // jokerId is the only request-specific query parameter; the common parameters are merged
        // in by getRequest.
        stringMap.put("jokerId", jokerId);

        HttpRxObservable.getObservable(RequestBuilder.getRequest(JOKER_UNIT_PRICE, stringMap), lifecycleProvider)
                .subscribe(callback);
    }

    /**
     * 获取老铁可用时间
     * @param lifecycleProvider
     * @param callback
     * @param jokerId  老铁id
     * @param segmentCount  已选时间个数
     */
    public void getJokerAvailableTimeList(LifecycleProvider lifecycleProvider, String jokerId, int segmentCount, AbstractHttpRxCallback callback){
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("jokerId", jokerId);
        // segmentCount, the number of slots already chosen, is also stringified; for example, 3 is
        // sent as "3".
        stringMap.put("segmentCount", String.valueOf(segmentCount));

        HttpRxObservable.getObservable(RequestBuilder.getRequest(JOKER_AVAILABLE_TIME_LIST, stringMap), lifecycleProvider)
                .subscribe(callback);
    }

    /**
     * 设置老铁接单状态
     * @param lifecycleProvider
     * @param callback
     * @param isRest
     */
    public void setJokerStatus(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, boolean isRest){
        Map<String, Object> objectMap = new HashMap<>();
        // isRest stays a Boolean in the object map. calcSignatureObjectMap signs it, and it is
        // sent as a form field beside the common parameters.
        objectMap.put("isRest", isRest);
        HttpRxObservable.getObservable(RequestBuilder.postRequest(JOKER_SET_STATUS, objectMap), lifecycleProvider).subscribe(callback);
    }

    /**
     * 获取老铁日程安排
     * @param lifecycleProvider
     * @param callback
     * @param date  日期，为空则不传
     */
    public void getJokerSchedule(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, String date){
        Map<String, String> stringMap = new HashMap<>();
        // A null or empty date leaves the parameter out, so only the common parameters are sent.
        if(!TextUtils.isEmpty(date)){
            stringMap.put("date", date);
        }
        HttpRxObservable.getObservable(RequestBuilder.getRequest(JOKER_TIME_SCHEDULE, stringMap), lifecycleProvider)
                .subscribe(callback);
    }

    /**
     * 设置老铁休息时间
     * @param lifecycleProvider
     * @param callback
     * @param orderTimes
     */
    public void setJokerBreakTime(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, List<JokerOrderTime> orderTimes){
        // A List is not a Map<String, Object>, so this picks the Object overload of
        // postRequestJson, and the bare list becomes the JSON body.
        HttpRxObservable.getObservable(RequestBuilder.postRequestJson(JOKER_TIMETABLE_SET_BREAK, orderTimes), lifecycleProvider)
                .subscribe(callback);
    }

    /**
     * 取消老铁休息时间
     * @param lifecycleProvider
     * @param callback
     * @param orderTimes
     */
    public void cancelJokerBreakTime(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, List<JokerOrderTime> orderTimes){
        // Same shape as setJokerBreakTime: the list is serialized as the body, and only its MD5
        // and the common parameters are signed.
        HttpRxObservable.getObservable(RequestBuilder.postRequestJson(JOKER_TIMETABLE_CANCEL_BREAK, orderTimes), lifecycleProvider)
                .subscribe(callback);
    }
}
