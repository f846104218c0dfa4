/*
 * One method for each server-to-client message type arriving on the long connection. Each method
 * receives the matching parsed SC proto message, covering room entry and exit, orders, topics,
 * barrage, rewards, heartbeat and token invalidation.
 */
package com.meltetec.kerme.module.chat.listener;

import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;

public interface ILongLiveResponseCallback {
    void onRoomEnter(SocketMessageProto.SCEnterRoom msg);

    void onLeaveRoom(SocketMessageProto.SCLeaveRoom msg);

    void onOrderRecieve(SocketMessageProto.SCOrderRecieved msg);

    void onOrderStarted(SocketMessageProto.SCOrderStarted msg);

    void onOrderEnded(SocketMessageProto.SCOrderEnded msg);

    void onTopicSelect(SocketMessageProto.SCTopicSelect msg);

    void onTopicPublicApply(SocketMessageProto.SCTopicPublicApply msg);

    void onTopicPublicApplyRecieved(SocketMessageProto.SCTopicPublicApplyRecieved msg);

    void onTopicPublicApplyRefuse(SocketMessageProto.SCTopicPublicApplyRefuse msg);

    void onDanmuSend(SocketMessageProto.SCSendBarrage msg);

    void onReward(SocketMessageProto.SCReward msg);

    /**
     * Receives the server's reply to a heartbeat, whose outgoing side is
     * LongLiveManager.sendHearbeat.
     */
    void onHearbeatAck(SocketMessageProto.SCHearbeat msg);

    void onNewOrderNeedReceive(SocketMessageProto.SCNewOrderNeedRecieve msg);

    void onOrderCancel(SocketMessageProto.SCOrderCanceled msg);

    void onTokenInvalid(SocketMessageProto.SCTokenInvalid msg);

}
