/*
 * Handles a successful wallet-info response by reading the integer field "p" from the JSON body
 * and posting it as a WalletInfoRefreshEvent on the default EventBus, so subscribers get the new
 * balance without a reference to this callback.
 */
package com.meltetec.kerme.module.pay.request;

import android.text.TextUtils;

import com.meltetec.kerme.common.model.eventbus.WalletInfoRefreshEvent;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletInfoRequestCallback extends AbstractHttpRxCallback {
    @Override
    public void onSuccess(String data) {
        // Null or empty data posts nothing; malformed JSON or a missing or non-numeric "p" throws
        // JSONException, which is only printed, so no event is posted either.
        if(!TextUtils.isEmpty(data)){
            JSONObject dataObj = null;
            try {
                dataObj = new JSONObject(data);
                int money = dataObj.getInt("p");
                WalletInfoRefreshEvent event = new WalletInfoRefreshEvent(money);
                EventBus.getDefault().post(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Errors are swallowed, so no event is posted for a failed request.
     */
    @Override
    public void onError(String code, String msg) {

    }
}
