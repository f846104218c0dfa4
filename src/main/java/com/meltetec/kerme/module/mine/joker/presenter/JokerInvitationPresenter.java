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
     * @param firstPageTimeMillis   第一页请求服务器时间
     * @param beginTimeMillis   查询开始时间
     */
    public void getAllApprentice(final AbstractHttpRxCallback callback,int pageNo, long firstPageTimeMillis,long beginTimeMillis) {
        // The first-page server time is passed with every page, so later pages can be queried
        // against the same snapshot as the first.
        mShareApi.getAllApprentice(getLifecycleProvider(), callback,pageNo,firstPageTimeMillis,beginTimeMillis);

    }
}
