package com.meltetec.kerme.module.chat.socket;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

/**
 * Reads the frames SocketMessageEncoderUtil writes and hands each body to parseFrom. A frame that
 * has not fully arrived stays in the buffer until more bytes come.
 */
public abstract class AbstractSocketMessageDecoder extends ByteToMessageDecoder {

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // One frame per call; ByteToMessageDecoder calls again while bytes remain.
        if (in.readableBytes() < Constants.HEADER_LENGTH) {
            return;
        }
        // The length is the last 4 header bytes: with the 17-byte header it sits at offset 13.
        // getInt leaves the reader index where it was.
        int bodyLength = in.getInt(in.readerIndex() + Constants.HEADER_LENGTH - 4);
        // A frame needs 17 + bodyLength bytes; until then nothing is consumed.
        if (in.readableBytes() < Constants.HEADER_LENGTH + bodyLength) {
            return;
        }
        in.skipBytes(Constants.HEADER_LENGTH);
        byte[] body = new byte[bodyLength];
        in.readBytes(body);
        out.add(parseFrom(body));
    }

    /**
     * Turns one frame body into the message passed down the pipeline.
     */
    public abstract Object parseFrom(byte[] bytes) throws Exception;
}
