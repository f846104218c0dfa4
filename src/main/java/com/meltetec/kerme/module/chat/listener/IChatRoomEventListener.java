/*
 * Callback contract for a live chat room. The getters supply the room's identity data: role, room
 * id, user sign and the two party ids. The other methods receive server messages, exceptions and
 * TRTC volume updates. Through IRoomLongLiveEventListener it also inherits the enter, leave,
 * connect and disconnect callbacks.
 */
package com.meltetec.kerme.module.chat.listener;

import com.meltetec.kerme.module.chat.model.RoomRole;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;
import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

public interface IChatRoomEventListener extends IRoomLongLiveEventListener{

    /**
     * Same name and value as the constant in IRoomCommonEventListener, and it hides that one for
     * this interface.
     */
    int EXCEPTION_CODE_UNKNOWN = -2;

    RoomRole getRole();

    int getRoomId();

    String getUserSign();

    String getJokerId();

    String getBuyerId();


    void onDanmuSend(SocketMessageProto.SCSendBarrage message);

    void onTopicSelect(String topic);

    void onTopicPublicApply(SocketMessageProto.SCTopicPublicApply message);

    void onTopicPublicApplyRecieved(SocketMessageProto.SCTopicPublicApplyRecieved message);

    void onTopicPublicApplyRefuse(SocketMessageProto.SCTopicPublicApplyRefuse message);

    void onHearbeatAck(SocketMessageProto.SCHearbeat msg);

    void onNewOrderNeedReceive(SocketMessageProto.SCNewOrderNeedRecieve msg);

    void onOrderCancel(SocketMessageProto.SCOrderCanceled msg);

    void onReward(final SocketMessageProto.SCReward msg);

    void onException(int errorCode, String errorMsg);

    /**
     * Unlike the matching ILongLiveResponseCallback methods, the order start and end callbacks
     * carry no proto message.
     */
    void onOrderStarted();

    void onOrderEnded();

    void onTokenInvalid(SocketMessageProto.SCTokenInvalid msg);

    void onUserVolumeUpdate(List<TRTCCloudDef.TRTCVolumeInfo> volumeInfoList, int totalVolume);
}
