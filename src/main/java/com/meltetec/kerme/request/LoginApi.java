/*
 * Sends phone-number login requests: one asks for an SMS code, one submits the number with that
 * code, and one refreshes the token. All three are signed form POSTs built by
 * RequestBuilder.postRequest and subscribed through HttpRxObservable with the lifecycle provider.
 */
package com.meltetec.kerme.request;

import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.network.observer.HttpRxObservable;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public class LoginApi {

    private static final String SEND_SMS_URL = "/rest/dg/c/api/phone/sendSMS";//发送验证码
    private static final String LOGIN_URL = "/rest/dg/c/api/phone/checkSMSCode";//登录
    private static final String REFRESH_TOKEN_URL = "/rest/dg/c/api/token/refresh";//刷新token


    public LoginApi() {

    }

    /**
     * 发送验证码
     * @param lifecycleProvider
     * @param callback
     * @param phoneNumber 手机号码
     */
    public void sendSms(LifecycleProvider lifecycleProvider, String phoneNumber, AbstractHttpRxCallback callback){

        Map<String, Object> objectMap = new HashMap<>();
        // The number is the only request field. postRequest adds the common parameters to this
        // same map before signing.
        objectMap.put("phoneNumber", phoneNumber);

        HttpRxObservable.getObservable(RequestBuilder.postRequest(SEND_SMS_URL, objectMap), lifecycleProvider).subscribe(callback);

    }

    /**
     * 登录
     * @param lifecycleProvider
     * @param callback
     * @param phoneNumber
     * @param smsCode
     */
    public void login(LifecycleProvider lifecycleProvider, String phoneNumber, String smsCode, AbstractHttpRxCallback callback){
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("phoneNumber", phoneNumber);
        // The code is sent under the field name checkSMSCode, not smsCode.
        objectMap.put("checkSMSCode", smsCode);

        HttpRxObservable.getObservable(RequestBuilder.postRequest(LOGIN_URL, objectMap), lifecycleProvider).subscribe(callback);
    }

    /**
     * 刷新token
     * @param lifecycleProvider
     * @param callback
     */
    public void refreshToken(LifecycleProvider lifecycleProvider, AbstractHttpRxCallback callback){
        // Passing null is allowed, because postRequest swaps it for an empty map. The request then
        // signs and sends only the common parameters.
        HttpRxObservable.getObservable(RequestBuilder.postRequest(REFRESH_TOKEN_URL, null), lifecycleProvider).subscribe(callback);
    }
}
