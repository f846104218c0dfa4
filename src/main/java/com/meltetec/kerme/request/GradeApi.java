/*
 * Sends grade and growth-point queries as signed GET requests built by RequestBuilder. Each
 * observable is handed to HttpRxObservable with the lifecycle provider before the callback is
 * subscribed.
 */
package com.meltetec.kerme.request;

import android.text.TextUtils;

import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.network.observer.HttpRxObservable;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public class GradeApi {
    private static final String GRADE_INCOME_TOTALLIST = "rest/dg/c/api/grade/income/totalList";
    private static final String GRADE_GROWTHLEVEL_LIST = "rest/dg/c/api/grade/growthLevel/list";
    private static final String GRADE_DETAIL_LIST = "rest/dg/c/api/grade/growthPointDetail/list";

    public GradeApi() {
    }

    /**
     * Takes no extra parameters, so the one-argument getRequest signs and sends only the common
     * parameters.
     */
    public void getGrowthLevelList(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback){
        HttpRxObservable.getObservable(RequestBuilder.getRequest(GRADE_GROWTHLEVEL_LIST), lifecycleProvider)
                .subscribe(callback);
    }

    public void getIncomeTotalList(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback){
        HttpRxObservable.getObservable(RequestBuilder.getRequest(GRADE_INCOME_TOTALLIST), lifecycleProvider)
                .subscribe(callback);
    }

    /**
     *
     * @param lifecycleProvider
     * @param callback
     * @param from   开始时间，与to同时非空时才传
     * @param to     结束时间，与from同时非空时才传
     */
    public void getDetailList(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, String from, String to){
        Map<String, String> stringMap = new HashMap<>();
        // The date range is all-or-nothing. If either bound is null or empty, both are dropped;
        // for example, from set and to empty sends neither.
        if(!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)){
            stringMap.put("from", from);
            stringMap.put("to", to);
        }
        // An empty map is still passed, so the query then carries only the common signed
        // parameters.
        HttpRxObservable.getObservable(RequestBuilder.getRequest(GRADE_DETAIL_LIST, stringMap), lifecycleProvider)
                .subscribe(callback);
    }
}
