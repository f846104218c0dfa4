/*
 * Drives a voice chat room screen through two channels: a long-lived socket shared through the
 * LongLiveManager singleton, and a TRTCVoiceRoom voice session. onCreate reads the room id, sign,
 * role and joker id from the event listener, so setRoomLongLiveEventListener has to be called
 * first. Socket messages flow from the trigger into LongLiveResponseParser and on to
 * LongLiveResponseCallback. That callback forwards each event to the listener, and when an
 * enter-room event names the current user it logs into and enters the voice room. A Handler runs
 * the heartbeat and delayed reconnects, and onDestory tears both channels down.
 */
package com.meltetec.kerme.module.chat.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meltetec.kerme.application.BaseApplication;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.base.BasePresenter;
import com.meltetec.kerme.module.chat.activity.ChatActivity;
import com.meltetec.kerme.module.chat.controller.DefaultLongLiveResponseCallback;
import com.meltetec.kerme.module.chat.controller.LongLiveResponseParser;
import com.meltetec.kerme.module.chat.listener.IChatRoomEventListener;
import com.meltetec.kerme.module.chat.manager.LongLiveManager;
import com.meltetec.kerme.module.chat.model.RoomRole;
import com.meltetec.kerme.module.chat.socket.ILongConnResponseTrigger;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;
import com.meltetec.kerme.module.chat.voicesdk.TRTCVoiceRoom;
import com.meltetec.kerme.module.chat.voicesdk.TRTCVoiceRoomCallback;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.ChatApi;
import com.meltetec.kerme.request.OrderApi;
import com.meltetec.kerme.request.UserApi;
import com.tencent.trtc.TRTCCloudDef;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ChatPresenter extends BasePresenter<ChatActivity> {
    private static final String TAG = "ChatPresenter";

    // TRTC application id
    private static final int TRTC_SDK_APP_ID = 0;

    private ChatVoiceSdkDelegateCallback mChatVoiceSdkDelegateCallback;
    private IChatRoomEventListener mIChatRoomEventListener;
    private RoomRole mRoomRole;
    /**
     * Copied from the listener in onCreate. mRoomId also points the shared LongLiveManager at this
     * room and is the room entered in the voice session.
     */
    private int mRoomId;
    private String mUserSign;
    private String jokerId;
    private TRTCVoiceRoom mTRTCVoiceRoom;
    private LongLiveManager mLongLiveManager;
    private LongLiveResponseParser mLongLiveResponseParser;
    private LongLiveResponseCallback mLongLiveResponseCallback;

    private ChatApi mChatApi;
    private UserApi mUserApi;
    private OrderApi mOrderApi;

    /**
     * Reconnect back-off delays in milliseconds: 1 s, 10 s, 60 s, 120 s and 600 s. Once the last
     * step is reached, every further retry waits 600 s.
     */
    private static final int[] LONG_LIVE_RECONNECT_INTERVALS = new int[]{1000, 10 * 1000, 60 * 1000, 2 * 60 * 1000, 10 * 60 * 1000};
    /**
     * Starts at -1 so the first pre-increment in reConnectIndex selects index 0, the 1 s step.
     * A successful connect sets it back to -1, so the next drop starts again at 1 s.
     */
    private int mReConnectIndex = -1;

    private static final int HEAT_BEAT_INTERVAL = 10 * 1000;
    private static final int MESSAGE_HEAR_BEAT = 1001;
    private static final int MESSAGE_LONG_LIVE_RECONNECT = 1002;
    /**
     * Built with no explicit Looper, so it runs on the thread that constructs the presenter. Both
     * the heartbeat chain and the pending reconnect live here, so removing its messages stops
     * both.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_HEAR_BEAT:
                    // The heartbeat reschedules itself every 10 s. It stops only when onDestory
                    // removes all messages; each fresh connection drops the pending one before it
                    // starts its own chain, so only one chain runs.
                    sendHearbeat();
                    sendEmptyMessageDelayed(MESSAGE_HEAR_BEAT, HEAT_BEAT_INTERVAL);
                    break;
                case MESSAGE_LONG_LIVE_RECONNECT:
                    LogUtils.d(TAG, "MESSAGE_LONG_LIVE_RECONNECT reConntctLongLive");
                    // Only one reconnect can be pending, because reConnectLongLive removes any
                    // queued one before posting a new one.
                    connectLongLive();
                    break;
            }
        }
    };

    public ChatPresenter() {
        mChatApi = new ChatApi();
        mUserApi = new UserApi();
        mOrderApi = new OrderApi();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // These reads dereference the listener without a null check, so it must have been set
        // through setRoomLongLiveEventListener before onCreate runs.
        jokerId = this.mIChatRoomEventListener.getJokerId();
        mRoomId = this.mIChatRoomEventListener.getRoomId();
        mUserSign = this.mIChatRoomEventListener.getUserSign();
        mRoomRole = this.mIChatRoomEventListener.getRole();

        LogUtils.d(TAG, "jokerId:" + jokerId + ",mRoomId:" + mRoomId);

        //语音SDK
        mChatVoiceSdkDelegateCallback = new ChatVoiceSdkDelegateCallback();
        // TRTCVoiceRoom is a process-wide shared instance. The delegate set here replaces any
        // earlier one, and onDestory clears it again.
        mTRTCVoiceRoom = TRTCVoiceRoom.sharedInstance(BaseApplication.getInstance().getApplicationContext());
        mTRTCVoiceRoom.setDelegate(mChatVoiceSdkDelegateCallback);

        mLongLiveResponseCallback = new LongLiveResponseCallback();
        mLongLiveResponseParser = new LongLiveResponseParser();
        mLongLiveResponseParser.setILongLiveResponseCallback(mLongLiveResponseCallback);
        // LongLiveManager is the same singleton the waiting-room presenter uses. setLiveRoom and
        // the trigger installed below redirect it to this room and to this presenter.
        mLongLiveManager = LongLiveManager.getInstance();
        mLongLiveManager.setLiveRoom(mRoomId);
        mLongLiveManager.setLongConnResponseTrigger(new ILongConnResponseTrigger() {
            @Override
            public void onActive() {
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_socket_success"));
                LogUtils.d(TAG, "socket onActive");
                mReConnectIndex = -1;
                if (mIChatRoomEventListener != null) {
                    mIChatRoomEventListener.onLongLiveConnect();
                }


                LogUtils.d(TAG, "call sendEnterRoomMsg");
                // Every new connection announces the user to the room again. When an enter-room
                // event naming this user is later parsed, onRoomEnter starts the voice session.
                sendEnterRoomMsg();

                // The heartbeat starts only after the enter-room message has been sent on the
                // fresh connection, in place of the chain of the connection before.
                mMainHandler.removeMessages(MESSAGE_HEAR_BEAT);
                mMainHandler.sendEmptyMessage(MESSAGE_HEAR_BEAT);
                LogUtils.d(TAG, "sendEnterRoomMsg end");
            }

            @Override
            public void onInactive() {
                LogUtils.d(TAG, "socket onInactive");
                if (mIChatRoomEventListener != null) {
                    mIChatRoomEventListener.onLongLiveDisConnect();
                }

                // A drop does not reconnect at once; it queues a retry on the back-off ladder.
                reConnectLongLive();
            }

            @Override
            public void response(SocketMessageProto.SocketMessage socketMessage) throws UnsupportedEncodingException {
                LogUtils.d(TAG, "socket response " + socketMessage);
                mLongLiveResponseParser.handleSCMessage(socketMessage);
            }
        });

        // If the shared socket is already open, this branch repeats the onActive steps by hand:
        // the analytics event, the enter-room message and the first heartbeat. The listener's
        // onLongLiveConnect call is not repeated.
        if (!mLongLiveManager.isLoneLiveConnected()) {
            connectLongLive();
        } else {
            AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_socket_success"));
            sendEnterRoomMsg();
            mMainHandler.sendEmptyMessage(MESSAGE_HEAR_BEAT);
        }
    }

    /**
     * Pre-increments the index, clamps it into the table, then queues one delayed reconnect.
     * Example: after a success the index is -1, so successive drops use indexes 0 to 4 and wait 1
     * s, 10 s, 60 s, 120 s and 600 s. A sixth drop makes the index 5, which is clamped back to 4,
     * so the wait stays 600 s.
     */
    private void reConnectLongLive() {
        int index = ++mReConnectIndex;
        int length = LONG_LIVE_RECONNECT_INTERVALS.length;
        if (index >= length) {
            mReConnectIndex = length - 1;
        }

        if (mReConnectIndex < 0) {
            mReConnectIndex = 0;
        }

        int delayMills = LONG_LIVE_RECONNECT_INTERVALS[mReConnectIndex];

        // Dropping any queued reconnect keeps at most one pending. Repeated onInactive calls
        // therefore push the attempt later instead of stacking several attempts.
        if (mMainHandler.hasMessages(MESSAGE_LONG_LIVE_RECONNECT)) {
            mMainHandler.removeMessages(MESSAGE_LONG_LIVE_RECONNECT);
        }

        mMainHandler.sendEmptyMessageDelayed(MESSAGE_LONG_LIVE_RECONNECT, delayMills);
    }

    /**
     * Must be called before onCreate, which reads the room data from this listener.
     */
    public void setRoomLongLiveEventListener(IChatRoomEventListener listener) {
        mIChatRoomEventListener = listener;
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

    private void sendHearbeat() {
        mLongLiveManager.sendHearbeat();
    }


    @Override
    public void onStart() {
        super.onStart();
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
        mMainHandler.removeCallbacksAndMessages(null); //移除所有未处理的消息
        // The exit-room message must go out while the socket is still connected, so it comes
        // before disconnectLongLive at the end.
        sendExitRoomMsg();
        mTRTCVoiceRoom.exitRoom(new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                LogUtils.d(TAG, "exitRoom callback code:" + code + ",msg:" + msg);
            }
        });
        mTRTCVoiceRoom.stopMicrophone();
        // Detaching the SDK delegate, the parser callback and the socket trigger stops any later
        // SDK or socket event from reaching this presenter.
        mTRTCVoiceRoom.setDelegate(null);
        mLongLiveResponseParser.setILongLiveResponseCallback(null);
        // The trigger is cleared before disconnecting, so the disconnect cannot reach this
        // presenter's onInactive and queue a new reconnect after the handler was emptied.
        mLongLiveManager.setLongConnResponseTrigger(null);
        mLongLiveManager.disconnectLongLive();
        mLongLiveResponseCallback = null;
        mChatVoiceSdkDelegateCallback = null;
    }


    /**
     * Requests are bound to the view's lifecycle provider, and results come back through the given
     * callback. Before onCreate, mRoomId is still 0.
     */
    public void requestRoomInfo(AbstractHttpRxCallback callback) {
        mChatApi.getRoomInfo(getLifecycleProvider(), callback, mRoomId);
    }

    public void requestUserInfo(AbstractHttpRxCallback callback, String userId) {
        mUserApi.getUserInfo(getLifecycleProvider(), callback, userId);
    }

    /**
     * The parameter order differs from the API call: this method takes orderId first, while
     * OrderApi takes the callback before orderId.
     */
    public void cancelOrder(String orderId, AbstractHttpRxCallback callback, String canceledType, String userTipMsg) {

        mOrderApi.cancelOrder(getLifecycleProvider(), callback, orderId, canceledType, userTipMsg);
    }

    public void receiveOrder(AbstractHttpRxCallback callback, String orderId) {
        mOrderApi.receiveOrder(getLifecycleProvider(), callback, orderId);
    }

    public void setTopicSelect(String topicName) {
        mLongLiveManager.setTopicSelect(topicName);
    }

    public void sendDanmu(String content) {
        mLongLiveManager.sendDanmuMessage(content);
    }

    /**
     * isListen is passed straight to setSpeaker. The null check covers calls made before onCreate
     * has fetched the voice room.
     */
    public void setChatListenModel(boolean isListen) {
        if (mTRTCVoiceRoom != null) {
            mTRTCVoiceRoom.setSpeaker(isListen);
        }
    }

    public void setTopicPublish(long customerId, long jokerId) {
        mLongLiveManager.setTopicPublish(customerId,jokerId);
    }

    public void setTopicPublicApplyRecieved(long customerId, long jokerId) {
        mLongLiveManager.setTopicPublicApplyRecieved(customerId, jokerId);
    }

    public void setTopicPublicApplyRefuse(long customerId, long jokerId) {
        mLongLiveManager.setTopicPublicApplyRefuse(customerId, jokerId);
    }

    /**
     * Microphone capture starts only once the screen reports the record permission; onDestory
     * stops it.
     */
    public void onRecordPermissionGrant() {
        mTRTCVoiceRoom.startMicrophone();
    }

    /**
     * Joins the voice session once the socket reports that this user entered. It logs in with the
     * current user id and the sign from the listener, then enters mRoomId. With no user id it
     * reports an exception to the listener and joins nothing.
     */
    private void onMyEnterRoom() {
        String userId = AccountManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onException(IChatRoomEventListener.EXCEPTION_CODE_UNKNOWN, "未获取用户信息，请重新登录");
            }
            return;
        }

        mTRTCVoiceRoom.login(TRTC_SDK_APP_ID, userId, mUserSign, null);
        // Any role other than Audience, including a null role, maps to the anchor role.
        int role = mRoomRole == RoomRole.Audience ? TRTCCloudDef.TRTCRoleAudience : TRTCCloudDef.TRTCRoleAnchor;
        mTRTCVoiceRoom.enterRoom(mRoomId, role, new TRTCVoiceRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                LogUtils.d(TAG, "enterRoom callback code:" + code + ",msg:" + msg);
                // Code 0 is success: speaker output is switched on and capture volume set to 100.
                // Any other code only shows a toast, and no retry follows.
                if (code == 0) {
                    AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_audio_socket_success"));
                    mTRTCVoiceRoom.setSpeaker(true);
                    mTRTCVoiceRoom.setAudioCaptureVolume(100);
                } else {
                    ToastUtil.show("进入语音聊天失败");
                }
            }
        });
    }

    /**
     * Only volume updates are forwarded to the listener; errors and room destruction just run the
     * default handling.
     */
    class ChatVoiceSdkDelegateCallback extends DefaultVoiceSdkEventDelegate {
        @Override
        public void onError(int errorCode, String errorMsg) {
            super.onError(errorCode, errorMsg);
        }

        @Override
        public void onRoomDestroy(String roomId) {
            super.onRoomDestroy(roomId);
        }

        @Override
        public void onUserVolumeUpdate(List<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            super.onUserVolumeUpdate(userVolumes, totalVolume);
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onUserVolumeUpdate(userVolumes, totalVolume);
            }
        }
    }

    /**
     * Receives events from LongLiveResponseParser. Each override runs the default handling first,
     * then forwards the event to the listener if one is set.
     */
    class LongLiveResponseCallback extends DefaultLongLiveResponseCallback {
        @Override
        public void onRoomEnter(SocketMessageProto.SCEnterRoom enterRoomMsg) {
            super.onRoomEnter(enterRoomMsg);
            LogUtils.d(TAG, "onRoomEnter " + enterRoomMsg);
            // Every enter-room event is forwarded, but only one whose user id matches the
            // logged-in account starts the voice session.
            if (isMyEnterRoomEvent(enterRoomMsg)) {
                onMyEnterRoom();
            }

            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onEnterRoom(enterRoomMsg);
            }
        }

        /**
         * The message's user id is turned into a String with String.valueOf and compared with the
         * account id. A null message or a null account id gives false.
         */
        private boolean isMyEnterRoomEvent(SocketMessageProto.SCEnterRoom enterRoomMsg) {
            return enterRoomMsg != null && TextUtils.equals(String.valueOf(enterRoomMsg.getUserId()),
                    AccountManager.getInstance().getUserId());
        }

        @Override
        public void onLeaveRoom(SocketMessageProto.SCLeaveRoom scLeaveRoom) {
            super.onLeaveRoom(scLeaveRoom);
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onLeaveRoom(scLeaveRoom);
            }
        }

        @Override
        public void onTopicSelect(SocketMessageProto.SCTopicSelect scTopicSelect) {
            super.onTopicSelect(scTopicSelect);
            String name = null;
            if (scTopicSelect != null) {
                name = scTopicSelect.getTopicName();
            }

            // A null message or an empty topic name is dropped instead of being forwarded.
            if (mIChatRoomEventListener != null && !TextUtils.isEmpty(name)) {
                mIChatRoomEventListener.onTopicSelect(name);
            }
        }

        @Override
        public void onOrderStarted(SocketMessageProto.SCOrderStarted scOrderStarted) {
            super.onOrderStarted(scOrderStarted);
            if (mIChatRoomEventListener != null) {
                // The listener gets no payload here; the message itself is not passed on.
                mIChatRoomEventListener.onOrderStarted();
            }
        }

        @Override
        public void onOrderEnded(SocketMessageProto.SCOrderEnded scOrderEnded) {
            super.onOrderEnded(scOrderEnded);
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onOrderEnded();
            }
        }

        @Override
        public void onNewOrderNeedReceive(SocketMessageProto.SCNewOrderNeedRecieve scNewOrderNeedRecieve) {
            super.onNewOrderNeedReceive(scNewOrderNeedRecieve);
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onNewOrderNeedReceive(scNewOrderNeedRecieve);
            }
        }

        @Override
        public void onDanmuSend(SocketMessageProto.SCSendBarrage scSendBarrage) {
            super.onDanmuSend(scSendBarrage);
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onDanmuSend(scSendBarrage);
            }
        }

        @Override
        public void onTopicPublicApply(SocketMessageProto.SCTopicPublicApply scTopicPublicApply) {
            super.onTopicPublicApply(scTopicPublicApply);
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onTopicPublicApply(scTopicPublicApply);
            }
        }

        @Override
        public void onTopicPublicApplyRecieved(SocketMessageProto.SCTopicPublicApplyRecieved scTopicPublicApplyRecieved) {
            super.onTopicPublicApplyRecieved(scTopicPublicApplyRecieved);
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onTopicPublicApplyRecieved(scTopicPublicApplyRecieved);
            }
        }

        @Override
        public void onTopicPublicApplyRefuse(SocketMessageProto.SCTopicPublicApplyRefuse scTopicPublicApplyRefuse) {
            super.onTopicPublicApplyRefuse(scTopicPublicApplyRefuse);
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onTopicPublicApplyRefuse(scTopicPublicApplyRefuse);
            }
        }

        @Override
        public void onHearbeatAck(SocketMessageProto.SCHearbeat scHearbeat) {
            super.onHearbeatAck(scHearbeat);
            if (mIChatRoomEventListener != null) {
                // Acknowledgements of the heartbeats that the handler chain sends are passed
                // through to the listener.
                mIChatRoomEventListener.onHearbeatAck(scHearbeat);
            }
        }

        @Override
        public void onOrderCancel(SocketMessageProto.SCOrderCanceled scOrderCanceled) {
            super.onOrderCancel(scOrderCanceled);
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onOrderCancel(scOrderCanceled);
            }
        }

        @Override
        public void onReward(SocketMessageProto.SCReward scReward) {
            super.onReward(scReward);
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onReward(scReward);
            }
        }

        @Override
        public void onTokenInvalid(SocketMessageProto.SCTokenInvalid scTokenInvalid) {
            super.onTokenInvalid(scTokenInvalid);
            if (mIChatRoomEventListener != null) {
                mIChatRoomEventListener.onTokenInvalid(scTokenInvalid);
            }
        }
    }

}
