/*
 * Keeps process-wide state: on start it records itself as the reachable instance, has
 * AccountManager load the stored account, and copies that account's token into memory. It then
 * tracks every created activity until it is destroyed, which lets exitApp finish all open screens
 * at once. getToken and setToken read and replace the in-memory token. getInstance returns null
 * until onCreate has run, so static helpers such as ToastUtil depend on the application having
 * started.
 */
package com.meltetec.kerme.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meltetec.kerme.module.account.AccountInfo;
import com.meltetec.kerme.module.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: loads the stored account at start and holds the logged-in token in memory.
 * The SDKs that need the privacy consent are started later, by AppUtil.initAfterAuto.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate; null before then.
     */
    private static BaseApplication mInstance;

    private String mToken;
    private final List<Activity> mActivities = new ArrayList<>();

    public static BaseApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // init must run before getAccountInfo so the stored account is loaded; with no stored
        // account the token stays null.
        AccountManager.getInstance().init();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            mToken = accountInfo.getToken();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added in creation order and kept until onActivityDestroyed removes them, so the
                // list holds the screens not yet destroyed.
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Only the field changes here; nothing in this method persists the token.
     */
    public void setToken(String token) {
        mToken = token;
    }

    /**
     * Closes every open screen.
     */
    public void exitApp() {
        // Iterates over a copy, so removals by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }
}
