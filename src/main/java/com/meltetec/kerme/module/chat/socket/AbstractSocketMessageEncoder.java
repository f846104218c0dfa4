/*
 * Netty encoder that turns each outbound message into bytes via the subclass's toByteArray and
 * frames them with SocketMessageEncoderUtil; sharable, so one instance may serve several
 * pipelines.
 */
package com.meltetec.kerme.module.chat.socket;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

@ChannelHandler.Sharable
public abstract class AbstractSocketMessageEncoder<T> extends MessageToByteEncoder<T>{

	@Override
	protected void encode(ChannelHandlerContext ctx, T msg, ByteBuf out) throws Exception {
		byte[] body = toByteArray(msg);
		SocketMessageEncoderUtil.write(body, out);
	}
	
	public abstract byte[] toByteArray(T msg);

}
