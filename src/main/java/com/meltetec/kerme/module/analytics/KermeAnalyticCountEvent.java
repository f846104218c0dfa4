/*
 * A JiGuang count event that carries the current user id under "userId". Both constructors add it,
 * with "0" used when no user id is available.
 */
package com.meltetec.kerme.module.analytics;

import android.text.TextUtils;

import cn.jiguang.analytics.android.api.CountEvent;

import com.meltetec.kerme.module.account.AccountManager;

public class KermeAnalyticCountEvent extends CountEvent {
    public KermeAnalyticCountEvent(String eventId) {
        super(eventId);
        addIdValue();
    }

    public KermeAnalyticCountEvent() {
        super();
        addIdValue();
    }

    private void addIdValue() {
        addKeyValue("userId", getUserId());
    }

    /**
     * A null or empty id from AccountManager becomes "0", so the "userId" value is never empty.
     */
    private String getUserId() {
        String ret = AccountManager.getInstance().getUserId();
        if (TextUtils.isEmpty(ret)) {
            ret = "0";
        }
        return ret;
    }

}
