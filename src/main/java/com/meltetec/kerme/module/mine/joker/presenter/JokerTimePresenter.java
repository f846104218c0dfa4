package com.meltetec.kerme.module.mine.joker.presenter;

import com.meltetec.kerme.module.base.BasePresenter;
import com.meltetec.kerme.module.main.model.JokerOrderTime;
import com.meltetec.kerme.module.mine.joker.fragment.JokerTimeFragment;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.JokerApi;

import java.util.List;

/**
 * Description: 时间表
 */

public class JokerTimePresenter extends BasePresenter<JokerTimeFragment> {

    /**
     * Created in the constructor, so it exists before any request method runs.
     */
    private JokerApi mJokerApi;

    public JokerTimePresenter() {
        mJokerApi = new JokerApi();
    }

    /**
     * 获取小姐姐订单时间表
     *
     * @param callback
     * @param timestamp 时间戳，表示安排所在的日期
     */
    public void getJokerSchedule(final AbstractHttpRxCallback callback, String timestamp) {
        mJokerApi.getJokerSchedule(getLifecycleProvider(), callback, timestamp);
    }

    /**
     * 休息/接单
     *
     * @param callback
     * @param isRest true休息中  false接单
     */
    public void setJokerStatus(final AbstractHttpRxCallback callback, boolean isRest) {
        // True marks the joker as resting, false opens them for orders.
        mJokerApi.setJokerStatus(getLifecycleProvider(), callback, isRest);
    }

    /**
     * 设置休息时间
     */
    public void setJokerBreakTime(final AbstractHttpRxCallback callback, List<JokerOrderTime> breakTimes) {
        // The whole list of break-time buckets is sent in one request.
        mJokerApi.setJokerBreakTime(getLifecycleProvider(), callback, breakTimes);
    }

}
