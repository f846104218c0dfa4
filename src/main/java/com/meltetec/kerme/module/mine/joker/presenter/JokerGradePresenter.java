package com.meltetec.kerme.module.mine.joker.presenter;

import com.meltetec.kerme.module.base.BasePresenter;
import com.meltetec.kerme.module.mine.joker.fragment.JokerGradeFragment;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.GradeApi;

/**
 * Description: 小姐姐等级
 */

public class JokerGradePresenter extends BasePresenter<JokerGradeFragment> {

    /**
     * Every request passes the lifecycle provider so the call is tied to the fragment's lifecycle.
     */
    private GradeApi mGradeApi = new GradeApi();

    /**
     * 获取小姐姐等级
     *
     * @param callback
     */
    public void getGrowthLevelList(final AbstractHttpRxCallback callback) {
        mGradeApi.getGrowthLevelList(getLifecycleProvider(), callback);

    }

    /**
     * 获取小姐姐收入
     *
     * @param callback
     */
    public void getIncomeTotalList(final AbstractHttpRxCallback callback) {
        mGradeApi.getIncomeTotalList(getLifecycleProvider(), callback);
    }

    /**
     * 获取小姐姐每日收入
     *
     * @param callback
     * @param startDate
     * @param endDate
     */
    public void getDetailList(final AbstractHttpRxCallback callback,String startDate,String endDate) {
        // The start and end dates go to the API as strings unchanged; no paging state is kept here.
        mGradeApi.getDetailList(getLifecycleProvider(), callback,startDate,endDate);
    }
}
