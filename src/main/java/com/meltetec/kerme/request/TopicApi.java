/*
 * Sends the topic tag requests: a list query built with getRequest, and postRequest calls that
 * add, update or delete second- and third-level tags. Each method fills a parameter map, hands it
 * to RequestBuilder and wraps the request with HttpRxObservable and the caller's
 * LifecycleProvider. It then subscribes the caller's callback, which is the only way results come
 * back. No state is kept, so calls need no particular order.
 */
package com.meltetec.kerme.request;

import android.text.TextUtils;

import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.network.observer.HttpRxObservable;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public class TopicApi {
    // 获取话题列表
    private static final String TOPIC_LIST = "/rest/dg/c/api/joker/topic/list";
    // 添加二级话题标签
    private static final String TOPIC_UPSERT = "/rest/dg/c/api/joker/topic/second/upsert";
    // 删除二级话题标签
    private static final String TOPIC_DELETE = "/rest/dg/c/api/joker/topic/second/delete";
    // 添加三级话题标签
    private static final String TOPIC_THIRD_UPSERT = "/rest/dg/c/api/joker/topic/third/upsert";
    // 删除三级话题标签
    private static final String TOPIC_THIRD_DELETE = "/rest/dg/c/api/joker/topic/third/delete";

    /**
     * 获取二级三级话题列表
     */
    public void getTopicList(LifecycleProvider provider, AbstractHttpRxCallback callback, String jokerId, String rootTopicList) {
        // This map is String-valued and goes to the getRequest overload that takes parameters,
        // unlike the Object-valued maps the post methods pass.
        Map<String, String> map = new HashMap<>();
        map.put("jokerId", jokerId);
        // TextUtils.isEmpty is true for both null and an empty string, so in either case the
        // rootCategoryIdList key is left out and the query carries only jokerId.
        if (!TextUtils.isEmpty(rootTopicList)) {
            map.put("rootCategoryIdList", rootTopicList);
        }
        HttpRxObservable.getObservable(RequestBuilder.getRequest(TOPIC_LIST, map), provider).subscribe(callback);
    }

    /**
     * 添加二级话题标签
     */
    public void upsertTopic(LifecycleProvider provider, AbstractHttpRxCallback callback, String id, String rootCategoryId, String name) {
        Map<String, Object> params = new HashMap<>();
        // A null or empty id leaves the id key out instead of sending an empty value;
        // rootCategoryId and name are always put, even when null, since HashMap accepts null
        // values.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("rootCategoryId", rootCategoryId);
        params.put("name", name);
        HttpRxObservable.getObservable(RequestBuilder.postRequest(TOPIC_UPSERT, params), provider).subscribe(callback);
    }

    /**
     * 删除二级话题标签
     */
    public void deleteTopic(LifecycleProvider provider, AbstractHttpRxCallback callback, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpRxObservable.getObservable(RequestBuilder.postRequest(TOPIC_DELETE, params), provider).subscribe(callback);
    }

    /**
     * 添加三级话题标签
     */
    public void upsertThirdTopic(LifecycleProvider provider, AbstractHttpRxCallback callback, String id, String categoryId, String name, boolean hot) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("categoryId", categoryId);
        params.put("name", name);
        // hot is always sent, boxed as a Boolean, so false is transmitted explicitly rather than
        // omitted.
        params.put("hot", hot);
        HttpRxObservable.getObservable(RequestBuilder.postRequest(TOPIC_THIRD_UPSERT, params), provider).subscribe(callback);
    }

    /**
     * 删除三级话题标签
     */
    public void deleteThirdTopic(LifecycleProvider provider, AbstractHttpRxCallback callback, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpRxObservable.getObservable(RequestBuilder.postRequest(TOPIC_THIRD_DELETE, params), provider).subscribe(callback);
    }

}
