/*
 * Supplies protobuf serialization of SocketMessage to the abstract encoder. It keeps no fields, so
 * the Sharable mark lets one instance serve several Netty pipelines.
 */
package com.meltetec.kerme.module.chat.socket.encoder;

import com.meltetec.kerme.module.chat.socket.AbstractSocketMessageEncoder;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;

import io.netty.channel.ChannelHandler;

@ChannelHandler.Sharable
public class SocketMessageEncoder extends AbstractSocketMessageEncoder<SocketMessageProto.SocketMessage> {

    @Override
    public byte[] toByteArray(SocketMessageProto.SocketMessage message) {
        return message.toByteArray();
    }

}
