/*
 * Checks that SocketMessageEncoder and SocketMessageDecoder round-trip protobuf SocketMessages
 * through a Netty EmbeddedChannel. frame() encodes a message to raw bytes, and the tests feed
 * those bytes back inbound. One test sends a whole frame. The other sends the frame in three
 * chunks, then two frames joined in one buffer. Together they show the decoder buffers partial
 * input and splits concatenated frames in order.
 */
package com.meltetec.kerme.module.chat.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meltetec.kerme.module.chat.socket.decoder.SocketMessageDecoder;
import com.meltetec.kerme.module.chat.socket.encoder.SocketMessageEncoder;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.BaseInfo;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.PayloadType;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCSendBarrage;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SocketMessage;

import org.junit.Test;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

/** The socket frames as NettyClient's pipeline writes and reads them. */
public class SocketFrameCodecTest {

    /**
     * The encoder handles outbound writes and the decoder handles inbound reads, so one channel
     * can both produce frames and parse them.
     */
    private final EmbeddedChannel channel = new EmbeddedChannel(new SocketMessageEncoder(), new SocketMessageDecoder());

    private static SocketMessage barrage(String text) {
        return SocketMessage.newBuilder()
                .setBaseInfo(BaseInfo.newBuilder().setRoomId(500001).setUserId(10003))
                .setPayloadType(PayloadType.SC_SEND_BARRAGE)
                .setPayload(SCSendBarrage.newBuilder().setNickName("大熊").setBarrageContent(text).build().toByteString())
                .build();
    }

    private byte[] frame(SocketMessage message) {
        channel.writeOutbound(message);
        ByteBuf out = channel.readOutbound();
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        // The test owns the buffer it reads from the channel, so it copies the bytes out and
        // releases the buffer.
        out.release();
        return bytes;
    }

    @Test
    public void aWholeFrameDecodesToTheMessageSent() {
        SocketMessage sent = barrage("你好");
        channel.writeInbound(Unpooled.wrappedBuffer(frame(sent)));
        assertEquals(sent, channel.readInbound());
        // The decoder must emit exactly one message per frame, with nothing left over.
        assertNull(channel.readInbound());
    }

    @Test
    public void aSplitFrameWaitsForTheRestAndTwoFramesInOneReadGiveTwoMessages() {
        SocketMessage first = barrage("一"), second = barrage("二");
        byte[] bytes = frame(first);
        // The first chunk stops two bytes short of the header and the second ends three bytes into
        // the body, so the decoder must hold partial bytes across reads.
        int[] cuts = {Constants.HEADER_LENGTH - 2, Constants.HEADER_LENGTH + 3, bytes.length};
        int from = 0;
        for (int cut : cuts) {
            // Checked before each chunk, so nothing may be decoded until the last byte arrives.
            assertNull(channel.readInbound());
            channel.writeInbound(Unpooled.wrappedBuffer(bytes, from, cut - from));
            from = cut;
        }
        assertEquals(first, channel.readInbound());

        // Both frames arrive in a single read and must come out as two messages, first before
        // second.
        channel.writeInbound(Unpooled.wrappedBuffer(frame(first), frame(second)));
        assertEquals(first, channel.readInbound());
        assertEquals(second, channel.readInbound());
        assertNull(channel.readInbound());
    }
}
