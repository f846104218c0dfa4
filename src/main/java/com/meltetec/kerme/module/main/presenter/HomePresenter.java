/*
 * Presenter for HomeFragment that fetches pages of the joker list through JokerApi. It forwards
 * the raw string result or the error to a callback supplied by the caller, echoing back the page
 * number and refresh flag it was called with.
 */
package com.meltetec.kerme.module.main.presenter;

import android.os.Bundle;

import com.meltetec.kerme.module.base.BasePresenter;
import com.meltetec.kerme.module.main.fragment.HomeFragment;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.JokerApi;

public class HomePresenter extends BasePresenter<HomeFragment> {
    private JokerApi mJokerApi;

    public HomePresenter() {
        // One JokerApi is created per presenter and reused for every request.
        this.mJokerApi = new JokerApi();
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
     * 请求玩伴列表数据
     *
     * @param page     页码
     * @param isRefresh 是否刷新
     */
    public void requestCardInfos(final int page, final boolean isRefresh, final JokerInfoCallback callback) {
        // The base presenter's lifecycle provider is passed along with each request. Both callback
        // branches do nothing when callback is null.
        mJokerApi.getJokerList(getLifecycleProvider(), page, new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(page, isRefresh, result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(page, isRefresh, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * joker数据回调
     */
    public interface JokerInfoCallback {
        /**
         * page and isRefresh are the values given to requestCardInfos, so the receiver can tell
         * which request finished, for example page 1 with isRefresh true.
         */
        void onSuccess(int page, boolean isRefresh, String result);

        void onError(int page, boolean isRefresh, String errorCode, String errorMsg);
    }
}
