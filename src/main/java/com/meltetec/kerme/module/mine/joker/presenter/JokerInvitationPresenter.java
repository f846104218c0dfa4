package com.meltetec.kerme.module.mine.joker.presenter;

import com.meltetec.kerme.module.base.BasePresenter;
import com.meltetec.kerme.module.mine.joker.fragment.JokerInvitationFragment;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.ShareApi;

/**
 * Description: 邀请
 */

public class JokerInvitationPresenter extends BasePresenter<JokerInvitationFragment> {

    /**
     * Thin wrapper over the share API; holds no state besides the API object.
     */
    private ShareApi mShareApi = new ShareApi();
    /**
     * 获取小姐姐所有徒弟列表
     * @param callback
     * @param pageNo        页数
     * @param startTimeMillis   查询开始时间
     * @param endTimeMillis   查询结束时间
     */
    public void getAllApprentice(final AbstractHttpRxCallback callback,int pageNo, long startTimeMillis,long endTimeMillis) {
        // The range bounds are passed with every page, so later pages are queried against the
        // same range as the first.
        mShareApi.getAllApprentice(getLifecycleProvider(), callback,pageNo,startTimeMillis,endTimeMillis);

    }
}
