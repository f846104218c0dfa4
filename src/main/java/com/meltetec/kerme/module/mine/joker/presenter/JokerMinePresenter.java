/*
 * Forwards profile-page requests to a user API, passing the base presenter's lifecycle provider
 * and the caller's callback with each call, so results reach that callback.
 */
package com.meltetec.kerme.module.mine.joker.presenter;

import android.os.Bundle;

import com.meltetec.kerme.module.base.BasePresenter;
import com.meltetec.kerme.module.mine.joker.fragment.JokerMineFragment;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.UserApi;

/**
 * Description: 个人中心
 */

public class JokerMinePresenter extends BasePresenter<JokerMineFragment> {

    private UserApi mUserApi = new UserApi();


    /**
     * Only calls super.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only calls super.
     */
    @Override
    public void onDestory() {
        super.onDestory();
    }


    /**
     * 通过userId直接查询用户信息
     * @param callback
     * @param userId 用户id
     */
    public void requestUserInfo(final AbstractHttpRxCallback callback, String userId) {
        // userId goes to the API unchanged, with no empty or null check here.
        mUserApi.getUserInfo(getLifecycleProvider(), callback,userId);

    }

    /**
     * 签到
     * @param callback
     */
    public void signIn(final AbstractHttpRxCallback callback) {
        mUserApi.signIn(getLifecycleProvider(), callback);
    }

}
