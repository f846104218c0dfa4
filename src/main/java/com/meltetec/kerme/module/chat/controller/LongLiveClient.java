/*
 * Builds client-to-server protobuf messages and hands them to a NettyClient. Each public send
 * method serializes its own payload and passes it to send, which wraps it in a SocketMessage whose
 * BaseInfo header carries the room id, user id and token. The account is read from AccountManager
 * on every send, so a refreshed token is picked up without rebuilding the client. setLiveRoom
 * should run before room messages are sent, otherwise the header carries room id 0. Incoming data
 * does not pass through this class; it goes to the trigger given to the constructor.
 */
package com.meltetec.kerme.module.chat.controller;

import android.text.TextUtils;

import com.google.protobuf.ByteString;

import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.account.AccountInfo;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.chat.socket.ILongConnResponseTrigger;
import com.meltetec.kerme.module.chat.socket.NettyClient;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSEnterRoom;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSHearbeat;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSSendBarrage;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSTopicPublicApply;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSTopicPublicApplyRecieved;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSTopicPublicApplyRefuse;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSTopicSelect;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.PayloadType;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SocketMessage;

/**
 * 用于发送Socket消息数据
 */
public class LongLiveClient {

    /**
     * Stamped into every outgoing header; it is read at send time, so a new value from setLiveRoom
     * affects only later messages.
     */
    private long mRoomId;
    /**
     * Owns the socket; connectLongLive and disconnectLongLive just start and close it.
     */
    private NettyClient mNettyClient;

    /**
     * The worker thread count is passed to the client unchanged.
     */
    public LongLiveClient(String host, int port, int workerThreads, ILongConnResponseTrigger messageListener) {
        mNettyClient = new NettyClient(host, port, workerThreads, messageListener);
    }

    public void setLiveRoom(long roomId) {
        mRoomId = roomId;
    }

    /**
     * Returns null and shows a toast when there is no account, user id or token. The send methods
     * then send nothing.
     */
    private SocketMessageProto.BaseInfo getBaseInfo() {
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        if (info == null || TextUtils.isEmpty(info.getUserId()) || TextUtils.isEmpty(info.getToken())) {
            ToastUtil.show("登录失效，请重新登录");
            return null;
        }

        // Long.parseLong throws NumberFormatException for a user id that is not a decimal number;
        // nothing here catches it, so it reaches whoever called the send method.
        return SocketMessageProto.BaseInfo.newBuilder()
                .setRoomId(mRoomId)
                .setUserId(Long.parseLong(info.getUserId()))
                .setToken(info.getToken())
                .build();
    }

    /**
     * Sends nothing when getBaseInfo finds no account.
     */
    private void send(PayloadType payloadType, ByteString payload) {
        SocketMessageProto.BaseInfo baseInfo = getBaseInfo();
        if (baseInfo == null) {
            return;
        }
        // A new envelope is built per call: the payload type tells the receiver which message
        // class to parse the payload bytes with.
        SocketMessage message = SocketMessage.newBuilder()
                .setBaseInfo(baseInfo)
                .setPayloadType(payloadType)
                .setPayload(payload)
                .build();
        mNettyClient.sendMessage(message);
    }

    /**
     * Must be called before sending; the send methods do not start the connection themselves.
     */
    public void connectLongLive() {
        mNettyClient.start();
    }

    public void disconnectLongLive() {
        mNettyClient.close();
    }

    public void sendEnterRoomMsg() {
        send(PayloadType.CS_ENTER_ROOM, CSEnterRoom.newBuilder().build().toByteString());
    }

    /**
     * The payload type alone marks this as a leave; the body is an empty message, the same bytes
     * as an enter request.
     */
    public void sendExitRoomMsg() {
        send(PayloadType.CS_LEAVE_ROOM, CSEnterRoom.newBuilder().build().toByteString());
    }

    public void sendHearbeat() {
        send(PayloadType.CS_HEARTBEAT, CSHearbeat.newBuilder().build().toByteString());
    }

    /**
     * The topic name goes in the payload; room and user come from the shared header.
     */
    public void setTopicSelect(String topicName) {
        send(PayloadType.CS_TOPIC_SELECT, CSTopicSelect.newBuilder().setTopicName(topicName).build().toByteString());
    }

    public void sendDanmuMessage(String content) {
        send(PayloadType.CS_SEND_BARRAGE, CSSendBarrage.newBuilder().setBarrageContent(content).build().toByteString());
    }

    /**
     * The three topic-public methods send the same customer and joker ids and differ only in
     * payload type and message class.
     */
    public void setTopicPublish(long customerId, long jokerId) {
        send(PayloadType.CS_TOPIC_PUBLIC_APPLY, CSTopicPublicApply.newBuilder().setCustomerId(customerId).setJokerId(jokerId).build().toByteString());
    }

    public void setTopicPublicApplyRecieved(long customerId, long jokerId) {
        send(PayloadType.CS_TOPIC_PUBLIC_APPLY_RECIEVED, CSTopicPublicApplyRecieved.newBuilder().setCustomerId(customerId).setJokerId(jokerId).build().toByteString());
    }

    public void setTopicPublicApplyRefuse(long customerId, long jokerId) {
        send(PayloadType.CS_TOPIC_PUBLIC_APPLY_REFUSE, CSTopicPublicApplyRefuse.newBuilder().setCustomerId(customerId).setJokerId(jokerId).build().toByteString());
    }
}
