/*
 * Callback contract a connection reports to: NettyClientHandler calls response for each decoded
 * message, onActive when the channel connects and onInactive when it closes or raises an
 * exception.
 */
package com.meltetec.kerme.module.chat.socket;

import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;

import java.io.UnsupportedEncodingException;

/**
 * @desigin 触发请求响应结果回调
 *
 */
public interface ILongConnResponseTrigger {
    /**
     * @desigin 响应回调实现
     * @throws UnsupportedEncodingException
     */
    public void response(SocketMessageProto.SocketMessage responseMsg) throws UnsupportedEncodingException;

    public void onActive();

    public void onInactive();
}
