/*
 * Runs the waiting screen that comes before a chat. It opens the shared LongLiveManager socket for
 * the room id taken from the view's room info and announces entry on each connection. Parsed
 * enter-room, order-received and order-cancel events go to the IWaitingRoomEventListener. It sends
 * no heartbeat and schedules no reconnect; a dropped socket is only reported to the listener.
 * exitRoomAnDisconnectLongLive is the path that leaves the room and closes the socket, and
 * onDestory here does neither.
 */
package com.meltetec.kerme.module.chat.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.base.BasePresenter;
import com.meltetec.kerme.module.chat.activity.ChatWaitingActivity;
import com.meltetec.kerme.module.chat.controller.DefaultLongLiveResponseCallback;
import com.meltetec.kerme.module.chat.controller.LongLiveResponseParser;
import com.meltetec.kerme.module.chat.listener.IWaitingRoomEventListener;
import com.meltetec.kerme.module.chat.manager.LongLiveManager;
import com.meltetec.kerme.module.chat.socket.ILongConnResponseTrigger;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.ChatApi;
import com.meltetec.kerme.request.OrderApi;
import com.meltetec.kerme.request.UserApi;

import java.io.UnsupportedEncodingException;

public class ChatWatingPresenter extends BasePresenter<ChatWaitingActivity> {

    private static final int MAX_RECONNECT_COUNT = 10;
    private IWaitingRoomEventListener mIWaitingRoomEventListener;
    private ILongConnResponseTrigger mILongConnResponseTrigger;
    private int mRoomId;
    private LongLiveResponseCallback mLongLiveResponseCallback;
    private LongLiveResponseParser mLongLiveResponseParser;
    private LongLiveManager mLongLiveManager;
    private OrderApi mOrderApi;
    private UserApi mUserApi;
    private boolean isLeaveToChat = false;
    private ChatApi mChatApi;
    private static final String TAG = "ChatWatingPresenter";

    public ChatWatingPresenter() {
        mOrderApi = new OrderApi();
        mUserApi = new UserApi();
        mChatApi = new ChatApi();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view must be attached and hold room info when onCreate runs. The room id is narrowed
        // to int by the cast.
        mRoomId = (int) mViewRef.get().getResultRoomInfo().getRoomId();

        mLongLiveResponseCallback = new LongLiveResponseCallback();
        mLongLiveResponseParser = new LongLiveResponseParser();
        mLongLiveResponseParser.setILongLiveResponseCallback(mLongLiveResponseCallback);
        mLongLiveManager = LongLiveManager.getInstance();
        mLongLiveManager.setLiveRoom(mRoomId);
        // Kept in a field so onStart can reinstall it on the shared LongLiveManager after another
        // presenter has replaced or cleared the trigger.
        mILongConnResponseTrigger = new ILongConnResponseTrigger() {
            @Override
            public void onActive() {
                LogUtils.d(TAG, "socket onActive");
                if (mIWaitingRoomEventListener != null) {
                    mIWaitingRoomEventListener.onLongLiveConnect();
                }

                LogUtils.d(TAG, "call sendEnterRoomMsg");
                // The enter-room message is sent again on each new connection, so the user rejoins
                // after any reconnect.
                sendEnterRoomMsg();
                LogUtils.d(TAG, "sendEnterRoomMsg end");
            }

            @Override
            public void onInactive() {
                LogUtils.d(TAG, "socket onInactive");
                if (mIWaitingRoomEventListener != null) {
                    mIWaitingRoomEventListener.onLongLiveDisConnect();
                }
            }

            @Override
            public void response(SocketMessageProto.SocketMessage socketMessage) throws UnsupportedEncodingException {
                LogUtils.d(TAG, "socket response " + socketMessage);
                mLongLiveResponseParser.handleSCMessage(socketMessage);
            }
        };

        mLongLiveManager.setLongConnResponseTrigger(mILongConnResponseTrigger);
        // The outcome arrives through the trigger above; onActive is where the enter-room message
        // is sent.
        connectLongLive();
    }

    public void setWaitingRoomEventListener(IWaitingRoomEventListener listener) {
        mIWaitingRoomEventListener = listener;
    }

    private void connectLongLive() {
        mLongLiveManager.connectLongLive();
    }

    private void sendEnterRoomMsg() {
        mLongLiveManager.sendEnterRoomMsg();
    }

    private void sendExitRoomMsg() {
        mLongLiveManager.sendExitRoomMsg();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reclaims socket events whenever the screen starts again, for example after a chat
        // screen's onDestory set the trigger to null.
        mLongLiveManager.setLongConnResponseTrigger(mILongConnResponseTrigger);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestory() {
        super.onDestory();
    }

    public void cancelOrder(String orderId, AbstractHttpRxCallback callback, String canceledType, String userTipMsg) {
        mOrderApi.cancelOrder(getLifecycleProvider(), callback, orderId, canceledType, userTipMsg);
    }

    public void setLeaveToChat() {
        isLeaveToChat = true;
    }

    /**
     * The trigger is cleared first, so the disconnect that follows is not reported to the listener
     * as a drop. The exit-room message is sent before the socket closes.
     */
    public void exitRoomAnDisconnectLongLive() {
        mLongLiveManager.setLongConnResponseTrigger(null);
        mLongLiveManager.sendExitRoomMsg();
        mLongLiveManager.disconnectLongLive();
    }

    public void requestUserInfo(AbstractHttpRxCallback callback, String userId) {
        mUserApi.getUserInfo(getLifecycleProvider(), callback, userId);
    }

    /**
     * Uses the room id read in onCreate; before that it is still 0.
     */
    public void requestRoomInfo(AbstractHttpRxCallback callback) {
        mChatApi.getRoomInfo(getLifecycleProvider(), callback, mRoomId);
    }

    /**
     * Forwards parsed socket events to the waiting-room listener if one is set. Events that are
     * not overridden here get only the default handling.
     */
    class LongLiveResponseCallback extends DefaultLongLiveResponseCallback {
        @Override
        public void onRoomEnter(SocketMessageProto.SCEnterRoom enterRoomMsg) {
            super.onRoomEnter(enterRoomMsg);
            LogUtils.d(TAG, "LongLiveResponseCallback ");
            if (mIWaitingRoomEventListener != null) {
                mIWaitingRoomEventListener.onEnterRoom(enterRoomMsg);
            }

            isMyEnterRoomEvent(enterRoomMsg);
        }

        /**
         * True only for a non-null message whose user id, turned into a String, equals the
         * logged-in account's id.
         */
        private boolean isMyEnterRoomEvent(SocketMessageProto.SCEnterRoom enterRoomMsg) {
            return enterRoomMsg != null && TextUtils.equals(String.valueOf(enterRoomMsg.getUserId()),
                    AccountManager.getInstance().getUserId());
        }

        @Override
        public void onOrderRecieve(SocketMessageProto.SCOrderRecieved scOrderRecieved) {
            super.onOrderRecieve(scOrderRecieved);
            if (mIWaitingRoomEventListener != null) {
                mIWaitingRoomEventListener.onOrderReceive(scOrderRecieved);
            }
        }

        @Override
        public void onOrderCancel(SocketMessageProto.SCOrderCanceled scOrderCanceled) {
            super.onOrderCancel(scOrderCanceled);
            if (mIWaitingRoomEventListener != null) {
                mIWaitingRoomEventListener.onOrderCancel(scOrderCanceled);
            }
        }
    }

}
