/*
 * Turns a received SocketMessage into a typed callback: the outer payload type picks which
 * protobuf class parses the payload bytes, and the parsed object goes to the matching method of
 * the one registered ILongLiveResponseCallback. Setting a new callback replaces the previous one.
 * A null message, a missing callback, or a payload type with no case is dropped without any log.
 * Parse failures and exceptions thrown from a callback are caught and logged, so neither escapes
 * handleSCMessage to the socket code that calls it.
 */
package com.meltetec.kerme.module.chat.controller;

import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.module.chat.listener.ILongLiveResponseCallback;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCEnterRoom;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCHearbeat;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCLeaveRoom;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCNewOrderNeedRecieve;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCOrderCanceled;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCOrderEnded;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCOrderRecieved;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCOrderStarted;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCReward;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCSendBarrage;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTokenInvalid;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTopicPublicApply;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTopicPublicApplyRecieved;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTopicPublicApplyRefuse;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTopicSelect;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SocketMessage;

/**
 * 所有属性回调在Callback当中
 */
public class LongLiveResponseParser {

    /**
     * Only one receiver at a time; messages that arrive while this is null are lost, not queued.
     */
    private ILongLiveResponseCallback mILongLiveResponseCallback;

    public void setILongLiveResponseCallback(ILongLiveResponseCallback ILongLiveResponseCallback) {
        mILongLiveResponseCallback = ILongLiveResponseCallback;
    }

    /**
     * Runs the callback on whatever thread calls this method; nothing here switches threads.
     */
    public void handleSCMessage(SocketMessage scMessage) {
        if (scMessage == null) {
            return;
        }

        // Checked before parsing so no work is done when nobody listens.
        if (mILongLiveResponseCallback == null) {
            return;
        }

        try {
            // There is no default branch; an unlisted payload type falls through and nothing is
            // called. For example, an SC_REWARD message is parsed as SCReward and passed to
            // onReward.
            switch (scMessage.getPayloadType()) {
                // 进入房间
                case SC_ENTER_ROOM:
                    // parseFrom throws InvalidProtocolBufferException when the bytes do not form a
                    // valid message, which lands in the catch below; an empty payload parses to a
                    // default instance with every field unset.
                    mILongLiveResponseCallback.onRoomEnter(SCEnterRoom.parseFrom(scMessage.getPayload()));
                    break;

                // 接单提醒
                case SC_ORDER_RECIEVED:
                    mILongLiveResponseCallback.onOrderRecieve(SCOrderRecieved.parseFrom(scMessage.getPayload()));
                    break;

                // 订单取消
                case SC_ORDER_CANCELED:
                    mILongLiveResponseCallback.onOrderCancel(SCOrderCanceled.parseFrom(scMessage.getPayload()));
                    break;

                // 话题选择
                case SC_TOPIC_SELECT:
                    mILongLiveResponseCallback.onTopicSelect(SCTopicSelect.parseFrom(scMessage.getPayload()));
                    break;

                // 弹幕显示
                case SC_SEND_BARRAGE:
                    mILongLiveResponseCallback.onDanmuSend(SCSendBarrage.parseFrom(scMessage.getPayload()));
                    break;

                // 话题公开申请
                case SC_TOPIC_PUBLIC_APPLY:
                    mILongLiveResponseCallback.onTopicPublicApply(SCTopicPublicApply.parseFrom(scMessage.getPayload()));
                    break;

                // 话题公开申请接收
                case SC_TOPIC_PUBLIC_APPLY_RECIEVED:
                    mILongLiveResponseCallback.onTopicPublicApplyRecieved(SCTopicPublicApplyRecieved.parseFrom(scMessage.getPayload()));
                    break;

                // 话题公开拒绝申请
                case SC_TOPIC_PUBLIC_APPLY_REFUSE:
                    mILongLiveResponseCallback.onTopicPublicApplyRefuse(SCTopicPublicApplyRefuse.parseFrom(scMessage.getPayload()));
                    break;

                // 心跳指令
                case SC_HEARTBEAT_ACK:
                    // Every accepted payload type maps to exactly one callback, so adding a type
                    // needs both a case here and a method in the callback interface.
                    mILongLiveResponseCallback.onHearbeatAck(SCHearbeat.parseFrom(scMessage.getPayload()));
                    break;


                // 退出房间
                case SC_LEAVE_ROOM:
                    mILongLiveResponseCallback.onLeaveRoom(SCLeaveRoom.parseFrom(scMessage.getPayload()));
                    break;

                // 订单时间结束
                case SC_ORDER_ENDED:
                    mILongLiveResponseCallback.onOrderEnded(SCOrderEnded.parseFrom(scMessage.getPayload()));
                    break;

                // 订单开始
                case SC_ORDER_STARTED:
                    mILongLiveResponseCallback.onOrderStarted(SCOrderStarted.parseFrom(scMessage.getPayload()));
                    break;

                // 新订单提醒，需要点击接单
                case SC_NEW_ORDER_NEED_RECIEVE:
                    mILongLiveResponseCallback.onNewOrderNeedReceive(SCNewOrderNeedRecieve.parseFrom(scMessage.getPayload()));
                    break;

                // 聊天室-礼物
                case SC_REWARD:
                    mILongLiveResponseCallback.onReward(SCReward.parseFrom(scMessage.getPayload()));
                    break;

                // token失效
                case SC_TOKEN_INVALID:
                    mILongLiveResponseCallback.onTokenInvalid(SCTokenInvalid.parseFrom(scMessage.getPayload()));
                    break;
            }

        } catch (Exception e) {
            // The catch wraps the callbacks too, so a runtime exception inside a handler is logged
            // here and the rest of that handler is skipped.
            e.printStackTrace();
            // e.getMessage() can be null; LogUtils logs it as "null".
            LogUtils.d("LongLiveResponseParser", e.getMessage());
        }

    }
}
