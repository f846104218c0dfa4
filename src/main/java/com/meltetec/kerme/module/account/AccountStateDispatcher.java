/*
 * Sends login, logout and token-expiry events to registered ILoginStateListener objects through
 * one process-wide instance. Adding and removing listeners is synchronized and ignores null. The
 * notify methods are not synchronized and rely on the copy-on-write list: each loop walks a
 * snapshot, so a listener that adds or removes listeners during a notification does not disturb
 * the loop.
 */
package com.meltetec.kerme.module.account;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountStateDispatcher {

    private List<ILoginStateListener> mLoginListener;

    /**
     * Holder class: INSTANCE is built the first time getInstance runs, and class initialisation
     * makes that thread-safe.
     */
    private static class SingleInstance {
        private static final AccountStateDispatcher INSTANCE = new AccountStateDispatcher();
    }

    public static AccountStateDispatcher getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * The lazy creation is synchronized, so the notify methods and the add and remove methods
     * all see the one list on first use.
     */
    private synchronized List<ILoginStateListener> getLoginListeners() {
        if (mLoginListener == null) {
            mLoginListener = new CopyOnWriteArrayList<>();
        }
        return mLoginListener;
    }

    public synchronized void addLoginListener(ILoginStateListener listener) {
        if (listener == null) {
            return;
        }
        // The contains check keeps each listener, by equals, in the list at most once.
        if (!getLoginListeners().contains(listener)) {
            getLoginListeners().add(listener);
        }
    }

    public synchronized void removeLoginListener(ILoginStateListener listener) {
        if (listener == null) {
            return;
        }
        if (getLoginListeners().contains(listener)) {
            getLoginListeners().remove(listener);
        }
    }

    /**
     * Listeners run on the calling thread, in the order they were added.
     */
    public void notifyLogin() {
        for (ILoginStateListener listener : getLoginListeners()) {
            listener.onLogin();
        }
    }

    public void notifyLoginOut() {
        for (ILoginStateListener listener : getLoginListeners()) {
            listener.onLogOut();
        }
    }

    public void notifyTokenExpired() {
        for (ILoginStateListener listener : getLoginListeners()) {
            listener.onTokenExpired();
        }
    }

}
