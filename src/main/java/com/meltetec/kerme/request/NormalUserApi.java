/*
 * Fetches a user's public info with a signed GET. The query holds userId plus the common
 * parameters.
 */
package com.meltetec.kerme.request;

import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.network.observer.HttpRxObservable;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public class NormalUserApi {
    private static final String FETCH_USER_INFO = "rest/dg/c/api/user/public/info";

    public void getUserInfo(LifecycleProvider lifecycleProvider, String userId, AbstractHttpRxCallback callback){
        Map<String, String> stringMap = new HashMap<>();
        // userId is put as given, and getRequest then adds the common keys to this same map.
        stringMap.put("userId", userId);
        HttpRxObservable.getObservable(RequestBuilder.getRequest(FETCH_USER_INFO, stringMap), lifecycleProvider).subscribe(callback);
    }
}
