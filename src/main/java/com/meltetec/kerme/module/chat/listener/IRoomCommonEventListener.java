/*
 * Callbacks shared by waiting-room and chat-room listeners: room enter and leave replies, and
 * long-connection connect and disconnect.
 */
package com.meltetec.kerme.module.chat.listener;

import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;

public interface IRoomCommonEventListener {

    int EXCEPTION_CODE_UNKNOWN = -2;

    void onEnterRoom(SocketMessageProto.SCEnterRoom message);

    void onLeaveRoom(SocketMessageProto.SCLeaveRoom message);

    void onLongLiveConnect();

    void onLongLiveDisConnect();
}
