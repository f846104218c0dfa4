/*
 * Handles a successful log-off response by clearing the held account and token and the remembered
 * last-login values, then telling listeners.
 */
package com.meltetec.kerme.module.account;

import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.store.sp.MainSharePref;

public class LogOffRequestCallack extends AbstractHttpRxCallback {
    @Override
    public void onSuccess(String data) {
        AccountManager.getInstance().setAccount(null);
        MainSharePref.clearLastLoginValue();
        // Listeners run after state is cleared, so isLogining already returns false.
        AccountStateDispatcher.getInstance().notifyLoginOut();
    }

    @Override
    public void onError(String status, String message) {

    }
}
