/*
 * Frame layout: a byte of 1, the magic bytes, eight zero bytes, the body length as a big-endian
 * int, then the body.
 */
package com.meltetec.kerme.module.chat.socket;

import io.netty.buffer.ByteBuf;

public class SocketMessageEncoderUtil {
	public static void write(byte[] body, ByteBuf out) {
		out.writeByte(1);
		out.writeBytes(Constants.MAGIC_BYTES);
		out.writeBytes(new byte[8]);	// reserved
		out.writeInt(body.length);
		out.writeBytes(body);
	}
}
