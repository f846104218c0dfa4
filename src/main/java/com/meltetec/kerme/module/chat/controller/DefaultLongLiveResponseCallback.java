/*
 * Gives an empty body to each of the fifteen callbacks that LongLiveResponseParser dispatches to,
 * so a subclass overrides only the events it cares about and every other event is silently
 * dropped. Any handler can be overridden independently; none depends on another being called
 * first.
 */
package com.meltetec.kerme.module.chat.controller;

import com.meltetec.kerme.module.chat.listener.ILongLiveResponseCallback;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;

/**
 * 可以使用默认的Callback，有需要用到的回调就进行重写即可
 */
public class DefaultLongLiveResponseCallback implements ILongLiveResponseCallback {

    @Override
    public void onRoomEnter(SocketMessageProto.SCEnterRoom scEnterRoom) {

    }

    @Override
    public void onOrderRecieve(SocketMessageProto.SCOrderRecieved scOrderRecieved) {

    }

    @Override
    public void onOrderCancel(SocketMessageProto.SCOrderCanceled scOrderCanceled) {

    }

    @Override
    public void onTopicSelect(SocketMessageProto.SCTopicSelect topicSelect) {

    }

    @Override
    public void onDanmuSend(SocketMessageProto.SCSendBarrage sendBarrage) {

    }

    @Override
    public void onOrderEnded(SocketMessageProto.SCOrderEnded scOrderEnded) {

    }

    @Override
    public void onOrderStarted(SocketMessageProto.SCOrderStarted scOrderStarted) {

    }

    /**
     * Heartbeat acknowledgements end here unless overridden, so by default nothing observes that
     * the server answered a heartbeat.
     */
    @Override
    public void onHearbeatAck(SocketMessageProto.SCHearbeat scHearbeat) {

    }

    @Override
    public void onNewOrderNeedReceive(SocketMessageProto.SCNewOrderNeedRecieve scNewOrderNeedRecieve) {

    }

    @Override
    public void onTopicPublicApply(SocketMessageProto.SCTopicPublicApply scTopicPublicApply) {

    }

    @Override
    public void onTopicPublicApplyRecieved(SocketMessageProto.SCTopicPublicApplyRecieved scTopicPublicApplyRecieved) {

    }

    @Override
    public void onTopicPublicApplyRefuse(SocketMessageProto.SCTopicPublicApplyRefuse scTopicPublicApplyRefuse) {

    }

    @Override
    public void onLeaveRoom(SocketMessageProto.SCLeaveRoom scLeaveRoom) {

    }

    /**
     * The parser delivers token-invalid events like any other; with this default body nothing
     * reacts to them, so a subclass must override this to handle an expired login.
     */
    @Override
    public void onTokenInvalid(SocketMessageProto.SCTokenInvalid scTokenInvalid) {

    }

    @Override
    public void onReward(SocketMessageProto.SCReward scReward) {

    }
}
