/*
 * Holds the signed-in account in one process-wide instance and keeps its token in three places in
 * step: the in-memory AccountInfo, the token on BaseApplication and the user info stored through
 * MainSharePref. init must run before the getters show the stored account. setAccount and setToken
 * each write all three places.
 */
package com.meltetec.kerme.module.account;

import android.text.TextUtils;

import com.meltetec.kerme.application.BaseApplication;
import com.meltetec.kerme.store.sp.MainSharePref;

public class AccountManager {
    private AccountInfo mAccountInfo;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AccountManager mInstance = new AccountManager();

    private AccountManager() {
    }

    public static final AccountManager getInstance() {
        return mInstance;
    }

    public void init() {
        mAccountInfo = MainSharePref.getUserInfo();
    }

    public void setAccount(AccountInfo info) {
        mAccountInfo = info;
        String token = null;
        if (mAccountInfo != null) {
            token = info.getToken();
        }
        // A null info gives a null token here, which clears the application token.
        BaseApplication.getInstance().setToken(token);
        MainSharePref.setUserInfo(info);
    }

    public void setToken(String token) {
        if (mAccountInfo != null) {
            mAccountInfo.setToken(token);
        }
        BaseApplication.getInstance().setToken(token);
        // With no account held, the token still reaches BaseApplication, but the user info written
        // is null.
        MainSharePref.setUserInfo(mAccountInfo);
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public String getUserId() {
        if (mAccountInfo != null) {
            return mAccountInfo.getUserId();
        }

        return null;
    }

    public boolean isLogining() {
        // Both an account and a non-empty token are needed to count as logged in.
        return mAccountInfo != null && !TextUtils.isEmpty(mAccountInfo.getToken());
    }
}
