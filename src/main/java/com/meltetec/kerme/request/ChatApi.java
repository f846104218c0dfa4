/*
 * Sends chat and room lookups. Each method wraps a single id in an object map and passes it to
 * RequestBuilder.getRequestObj, which signs it. The callback is then subscribed through
 * HttpRxObservable together with the lifecycle provider.
 */
package com.meltetec.kerme.request;

import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.network.observer.HttpRxObservable;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户聊天部分
 */

public class ChatApi {

    private static final String USER_VOICE_SIGN = "/rest/dg/c/api/room/rtc/sg";//获取音频签名
    private static final String ROOM_INFO = "/rest/dg/c/api/room/info";//获取房间信息

    public ChatApi() {

    }

    /**
     * The orderId goes out as a GET query parameter, kept as a long in the object map until
     * Retrofit turns it into query text.
     */
    public void getUserSign(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, long orderId){

        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("orderId", orderId);

        HttpRxObservable.getObservable(RequestBuilder.getRequestObj(USER_VOICE_SIGN, objectMap), lifecycleProvider).subscribe(callback);

    }

    /**
     * Same flow as getUserSign, with roomId as the only request-specific query parameter.
     */
    public void getRoomInfo(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback, long roomId){

        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("roomId", roomId);

        HttpRxObservable.getObservable(RequestBuilder.getRequestObj(ROOM_INFO, objectMap), lifecycleProvider).subscribe(callback);

    }

}
