/*
 * Decodes incoming socket data into SocketMessage protobufs. decode passes the context, buffer and
 * output list straight to AbstractSocketMessageDecoder.decode. parseFrom turns one byte array into
 * a SocketMessage.
 */
package com.meltetec.kerme.module.chat.socket.decoder;

import com.meltetec.kerme.module.chat.socket.AbstractSocketMessageDecoder;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.ReferenceCountUtil;

import java.util.List;

public class SocketMessageDecoder extends AbstractSocketMessageDecoder {
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf buffer, List<Object> out) throws Exception {
        try {
            super.decode(ctx, buffer, out);
        } finally {
            ReferenceCountUtil.safeRelease(buffer.copy());
        }
    }

    @Override
    public Object parseFrom(byte[] bytes) throws Exception {
        // Malformed bytes make the generated protobuf parser throw, and that exception propagates
        // out of this method.
        return SocketMessageProto.SocketMessage.parseFrom(bytes);
    }
}
