/*
 * Issues the share and invitation requests, one public method per server path held in the private
 * constants. Each method builds a request through RequestBuilder and wraps it with
 * HttpRxObservable together with the caller's LifecycleProvider. It then subscribes the caller's
 * AbstractHttpRxCallback, and nothing is returned, so results reach the caller only through that
 * callback. The class keeps no state beyond those constants, so one instance can serve any number
 * of calls in any order.
 */
package com.meltetec.kerme.request;

import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.network.observer.HttpRxObservable;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

public class ShareApi {

    // 获取用户徒弟信息
    private static final String SHARE_GET_ALL_APPRENTICE = "rest/dg/c/api/share/getAllApprentice";
    // 获取被邀请信息
    private static final String SHARE_GET_INVITATION_CODE = "rest/dg/c/api/share/user/info";
    // 获取分享内容
    private static final String SHARE_GET_CONTENT = "rest/dg/c/api/share/getShareContent";
    // 获取下单折扣币
    private static final String SHARE_GET_DISCOUNT_INFO = "rest/dg/c/api/share/discount/info";
    // 获取用户邀请一级好友信息
    private static final String SHARE_INVITE_POPUP = "rest/dg/c/api/share/invite/popup";
    // 获取分享到游戏页面 好友首次上线排位提升获得的金币
    private static final String SHARE_GET_BOOST_COIN_NOTIFY = "rest/dg/c/api/share/getBoostCoinNotify";

    /**
     * 获取用户徒弟信息
     */
    public void getAllApprentice(LifecycleProvider provider, AbstractHttpRxCallback callback,
                                 int cursor, long startTime, long endTime) {

        // The caller's startTime and endTime go out under the keys fromTime and toTime, so any
        // rename on either side must keep this mapping; values are boxed as Integer and Long, e.g.
        // cursor 0 with times 1000L and 2000L gives {cursor=0, fromTime=1000, toTime=2000}.
        Map<String, Object> params = new HashMap<>();
        params.put("cursor", cursor);
        params.put("fromTime", startTime);
        params.put("toTime", endTime);

        // Uses getRequestObj, which takes the Object-valued map, whereas the methods without
        // parameters below use the path-only getRequest.
        HttpRxObservable.getObservable(RequestBuilder.getRequestObj(SHARE_GET_ALL_APPRENTICE, params), provider)
                .subscribe(callback);
    }

    /**
     * 邀请页面信息
     */
    public void getShareInvitationCode(LifecycleProvider provider, AbstractHttpRxCallback callback) {

        HttpRxObservable.getObservable(RequestBuilder.getRequest(SHARE_GET_INVITATION_CODE), provider)
                .subscribe(callback);
    }

    /**
     * 获取分享内容
     */
    public void getShareContent(LifecycleProvider provider, AbstractHttpRxCallback callback) {

        HttpRxObservable.getObservable(RequestBuilder.getRequest(SHARE_GET_CONTENT), provider)
                .subscribe(callback);
    }

    /**
     * 获取下单折扣币
     */
    public void getShareDiscountInfo(LifecycleProvider provider, AbstractHttpRxCallback callback) {

        HttpRxObservable.getObservable(RequestBuilder.getRequest(SHARE_GET_DISCOUNT_INFO), provider)
                .subscribe(callback);
    }

    /**
     * 获取用户邀请一级好友信息
     */
    public void getUserSharePopup(LifecycleProvider provider, AbstractHttpRxCallback callback,
                                  int cursor, long startTime, long endTime) {

        // Same cursor, fromTime and toTime keys as getAllApprentice, sent to a different path.
        Map<String, Object> params = new HashMap<>();
        params.put("cursor", cursor);
        params.put("fromTime", startTime);
        params.put("toTime", endTime);
        HttpRxObservable.getObservable(RequestBuilder.getRequestObj(SHARE_INVITE_POPUP, params), provider)
                .subscribe(callback);
    }

    /**
     * 获取分享到游戏页面 好友首次上线排位提升获得的金币
     */
    public void getShareBoostCoinNotify(LifecycleProvider provider, AbstractHttpRxCallback callback) {

        HttpRxObservable.getObservable(RequestBuilder.getRequest(SHARE_GET_BOOST_COIN_NOTIFY), provider)
                .subscribe(callback);
    }

}
