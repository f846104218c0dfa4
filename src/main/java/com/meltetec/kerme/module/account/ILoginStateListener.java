/*
 * Callbacks that AccountStateDispatcher invokes on login, logout and token expiry.
 */
package com.meltetec.kerme.module.account;

public interface ILoginStateListener {

    void onLogin();

    void onLogOut();


    /**
     * token失效
     */
    void onTokenExpired();
}
