package com.meltetec.kerme.module.mine.joker.presenter;

import com.meltetec.kerme.module.base.BasePresenter;
import com.meltetec.kerme.module.mine.joker.fragment.JokerOrderSubFragment;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.ChatApi;
import com.meltetec.kerme.request.OrderApi;

/**
 * Description: 我的约会
 */

public class JokerOrderSubPresenter extends BasePresenter<JokerOrderSubFragment> {

    /**
     * Orders are queried by cursor and a status string passed through unchanged.
     */
    private static final String TAG = "JokerOrderSubPresenter";

    private OrderApi mOrderApi = new OrderApi();
    private ChatApi mChatApi = new ChatApi();

    /**
     * 去查询订单
     * @param callback
     * @param cursor
     * @param status   订单状态
     */
    public void queryOrder(final AbstractHttpRxCallback callback, long cursor, String status) {
        mOrderApi.getJokerOrderList(getLifecycleProvider(), callback, cursor,status);
    }

    /**
     * 根据订单ID，获取用户签名信息
     * @param callback
     * @param orderId
     */
    public void getUserSign(final AbstractHttpRxCallback callback, long orderId) {
        // Signature and room lookups use the chat API, orders the order API; each needs its own
        // instance.
        mChatApi.getUserSign(getLifecycleProvider(), callback, orderId);
    }

    /**
     * 获取房间信息
     * @param callback
     * @param roomId
     */
    public void getRoomInfo(final AbstractHttpRxCallback callback, long roomId) {
        mChatApi.getRoomInfo(getLifecycleProvider(), callback, roomId);
    }
}
