/*
 * Presenter for a user screen that forwards user-info, sign-in and wallet-info requests to the one
 * UserApi it creates when constructed. Each call passes along the lifecycle provider from
 * BasePresenter together with the caller's callback. Results reach the caller only through that
 * callback, and the presenter keeps no other state.
 */
package com.meltetec.kerme.module.mine.user.presenter;

import android.os.Bundle;

import com.meltetec.kerme.module.base.BasePresenter;
import com.meltetec.kerme.module.mine.user.fragment.UserMineFragment;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.UserApi;

public class UserMinePresenter extends BasePresenter<UserMineFragment> {

    /**
     * Created once in the constructor and shared by every request method, so it is never null
     * after construction.
     */
    private UserApi mUserApi;

    public UserMinePresenter() {
        mUserApi = new UserApi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    /**
     * The userId is passed through unchanged; the result arrives through the given callback.
     */
    public void requestUserInfo(AbstractHttpRxCallback httpRxCallback, String userId) {
        mUserApi.getUserInfo(getLifecycleProvider(), httpRxCallback, userId);
    }

    /**
     * Sign-in and wallet lookups need no argument beyond the callback; the UserApi call is made
     * immediately on each invocation.
     */
    public void signIn(AbstractHttpRxCallback httpRxCallback) {
        mUserApi.signIn(getLifecycleProvider(), httpRxCallback);
    }

    public void getUserWalletInfo(AbstractHttpRxCallback httpRxCallback) {
        mUserApi.getUserWalletInfo(getLifecycleProvider(), httpRxCallback);
    }
}
