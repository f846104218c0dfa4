package com.meltetec.kerme.module.chat.socket;

import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;

/**
 * LongConnector Client Interface
 *
 */
public interface ILongConnClient {

	/**
	 * @desigin 发送请求消息
	 */
	public void sendMessage(SocketMessageProto.SocketMessage requestMsg);

	/**
	 * @desigin 关闭连接
	 */
	public void close();

	/**
	 * @desigin 查看连接是否打开
	 */
	public boolean isOpen();

}
