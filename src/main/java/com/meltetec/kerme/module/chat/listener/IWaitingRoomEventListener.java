/*
 * Adds order-received and order-cancelled callbacks to the common room callbacks, each carrying
 * the server's proto message.
 */
package com.meltetec.kerme.module.chat.listener;

import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;

public interface IWaitingRoomEventListener extends IRoomCommonEventListener{
    void onOrderReceive(SocketMessageProto.SCOrderRecieved message);

    void onOrderCancel(SocketMessageProto.SCOrderCanceled msg);
}
