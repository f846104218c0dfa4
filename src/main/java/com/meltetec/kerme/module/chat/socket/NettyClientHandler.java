/*
 * Last inbound handler of the pipeline, forwarding channel events to the trigger given at
 * construction: connect becomes onActive, each decoded SocketMessage goes to response, and
 * disconnect becomes onInactive. A null trigger turns every callback into a no-op apart from
 * logging.
 */
package com.meltetec.kerme.module.chat.socket;

import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class NettyClientHandler extends SimpleChannelInboundHandler<SocketMessageProto.SocketMessage>{

    private ILongConnResponseTrigger mTrigger;

    public NettyClientHandler(ILongConnResponseTrigger trigger){
        this.mTrigger = trigger;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        if(mTrigger!=null) {
            mTrigger.onActive();
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        if(mTrigger!=null) {
            mTrigger.onInactive();
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, SocketMessageProto.SocketMessage msg) throws Exception {


        SocketLogUtil.debug("channelRead0:" + msg);

        if(mTrigger!=null) {
            mTrigger.response(msg);
        }


    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The exception is passed on down the pipeline first; then onInactive is reported, so a
        // trigger may get onInactive here and again when the channel later closes.
        super.exceptionCaught(ctx, cause);

        SocketLogUtil.debug("与服务器断开连接:" + cause);

        if (mTrigger != null) {
            mTrigger.onInactive();
        }


    }

}
