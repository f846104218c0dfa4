/*
 * Forwards topic-list requests to a topic API together with the base presenter's lifecycle
 * provider and the caller's callback.
 */
package com.meltetec.kerme.module.mine.joker.presenter;

import com.meltetec.kerme.module.base.BasePresenter;
import com.meltetec.kerme.module.mine.joker.fragment.JokerTopicFragment;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.TopicApi;

/**
 * Description: 话题
 */

public class JokerTopicPresenter extends BasePresenter<JokerTopicFragment> {

    private static final String TAG = "JokerOrderSubPresenter";

    private TopicApi mTopicApi = new TopicApi();

    /**
     * 获取话题
     * @param callback
     * @param sex       若不传，代表男女都要看的帖子
     * @param updateTimeStart   动态更新之前查询时间，第一次传null
     */
    public void getTopicList(final AbstractHttpRxCallback callback, String sex, String updateTimeStart) {
        // sex and updateTimeStart pass through unchanged; per the parameter notes, sex may be left
        // out to get posts for both sexes, and updateTimeStart is null on the first query.
        mTopicApi.getTopicList(getLifecycleProvider(), callback, sex,updateTimeStart);
    }
}
