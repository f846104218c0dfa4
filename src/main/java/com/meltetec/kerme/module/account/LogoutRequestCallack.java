/*
 * On a successful logout response, drops the held account and token and notifies listeners. Unlike
 * the log-off handler, it keeps the remembered last-login values.
 */
package com.meltetec.kerme.module.account;

import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;

public class LogoutRequestCallack extends AbstractHttpRxCallback {
    @Override
    public void onSuccess(String data) {
        AccountManager.getInstance().setAccount(null);
        AccountStateDispatcher.getInstance().notifyLoginOut();
    }

    @Override
    public void onError(String status, String message) {

    }
}
