/*
 * Reads a refreshed token from a JSON response and passes it to AccountManager.setToken. The raw
 * body and any error are written to the debug log.
 */
package com.meltetec.kerme.module.account;

import android.text.TextUtils;

import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;

import org.json.JSONObject;

public class RefreshTokenCallback extends AbstractHttpRxCallback {


    @Override
    public void onSuccess(String data) {
        LogUtils.d("RefreshTokenCallback:" + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            // getString throws when "t" is absent, which lands in the catch and keeps the old
            // token. A body like {"t":""} also keeps it, through the empty check below.
            String t = json.getString("t");
            if (!TextUtils.isEmpty(t)) {
                AccountManager.getInstance().setToken(t);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onError(String status, String message) {
        LogUtils.d("RefreshTokenCallback onError:" + status + ",message:" + message);
    }

}
