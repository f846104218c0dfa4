/*
 * Presenter for the user's order list screen that forwards order-list requests to an OrderApi and
 * chat requests to a ChatApi. Both are created in the constructor, and each call passes
 * BasePresenter's lifecycle provider with the caller's callback. It holds no data of its own, so
 * the fragment receives every result through the callback it supplied.
 */
package com.meltetec.kerme.module.mine.user.presenter;

import com.meltetec.kerme.module.base.BasePresenter;
import com.meltetec.kerme.module.mine.user.fragment.UserOrderSubFragment;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.ChatApi;
import com.meltetec.kerme.request.OrderApi;

public class UserSubOrderPresenter extends BasePresenter<UserOrderSubFragment> {

    private OrderApi mOrderApi;
    private ChatApi mChatApi;

    public UserSubOrderPresenter() {
        mOrderApi = new OrderApi();
        mChatApi = new ChatApi();
    }


    /**
     * The cursor and statue values go to OrderApi unchanged; paging and status filtering are left
     * entirely to that call.
     */
    public void getUserOrderList(AbstractHttpRxCallback httpRxCallback, long cursor, String statue) {
        mOrderApi.getUserOrderList(getLifecycleProvider(), httpRxCallback, cursor, statue);
    }

    /**
     * The orderId is the order whose chat signature is fetched, ahead of opening a chat.
     */
    public void getUserSign(AbstractHttpRxCallback httpRxCallback, long orderId) {
        mChatApi.getUserSign(getLifecycleProvider(), httpRxCallback, orderId);
    }

    /**
     * The roomId is forwarded as given, with the result delivered to the supplied callback.
     */
    public void getRoomInfo(AbstractHttpRxCallback httpRxCallback, long roomId) {
        mChatApi.getRoomInfo(getLifecycleProvider(), httpRxCallback, roomId);
    }


}
