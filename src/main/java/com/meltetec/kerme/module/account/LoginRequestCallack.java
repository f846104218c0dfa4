/*
 * Turns a login response into the current account: parses the JSON into AccountInfo and stores it,
 * then notifies listeners.
 */
package com.meltetec.kerme.module.account;

import android.text.TextUtils;

import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.store.sp.MainSharePref;

public class LoginRequestCallack extends AbstractHttpRxCallback {
    @Override
    public void onSuccess(String data) {
        AccountInfo info = JsonUtils.jsonToBean(data, AccountInfo.class);
        if (info != null) {
            // TextUtils.equals treats two nulls as equal, so the remembered values are reset only
            // when the user id differs from the last one.
            if (!TextUtils.equals(info.getUserId(), MainSharePref.getLastLoginUser())) {
                MainSharePref.clearLastLoginValue();
                MainSharePref.setLastLoginUser(info.getUserId());
            }
            AccountManager.getInstance().setAccount(info);
            AccountStateDispatcher.getInstance().notifyLogin();
        } else {
            // A body that does not parse goes to onError with a "login failed, try again later"
            // message, and no listener is notified.
            onError("200001", "登录失败，请稍后重试");
        }
    }

    @Override
    public void onError(String status, String message) {

    }
}
