/*
 * Keeps one long-lived TCP connection: start builds a Netty event loop, installs an encoder, a
 * decoder and NettyClientHandler on the channel, and blocks until the connect finishes. Afterwards
 * sendMessage writes protobuf messages out, while incoming frames reach the trigger through the
 * handler. mChannel stays null if start was not called or the connect failed, and sendMessage and
 * isOpen check for that.
 */
package com.meltetec.kerme.module.chat.socket;

import com.meltetec.kerme.module.chat.socket.decoder.SocketMessageDecoder;
import com.meltetec.kerme.module.chat.socket.encoder.SocketMessageEncoder;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

public class NettyClient implements ILongConnClient{

	private String ip;
	private int port;
	
	private NioEventLoopGroup workerGroup;
	private Channel mChannel;
	private ChannelFuture mChannelFuture;
	private int workerThreads;

	private  ILongConnResponseTrigger mTrigger;
	
	public NettyClient(String ip,int port,int workerThreads,ILongConnResponseTrigger mTrigger){
		this.ip = ip;
		this.port = port;
		this.workerThreads = workerThreads;
		this.mTrigger=  mTrigger;
	}
	
	public void start(){
		workerGroup = new NioEventLoopGroup(workerThreads);
		try {
			Bootstrap b = new Bootstrap();
			b.group(workerGroup).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>(){

				@Override
				public void initChannel(SocketChannel ch) throws Exception {
					// A new encoder, decoder and handler are made per channel; inbound bytes pass
					// the decoder and then the handler, while outbound messages pass the encoder.
					ch.pipeline().addLast(new SocketMessageEncoder(), new SocketMessageDecoder(),new NettyClientHandler(mTrigger));
				}
			});
			b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000);
			b.option(ChannelOption.SO_KEEPALIVE, true);

			// sync blocks the calling thread until the connect succeeds or fails, bounded by the
			// 5000 ms connect timeout set above; a failure throws and leaves mChannel null.
			mChannelFuture = b.connect(ip, port).sync();
            mChannel = mChannelFuture.channel();
		} catch (InterruptedException iex){
			workerGroup.shutdownGracefully();

			SocketLogUtil.debug("Iex:"+iex.getMessage());
		} catch (Exception e) {

			SocketLogUtil.debug("ex:"+e.getMessage());
		}
	}
	
	@Override
	public void sendMessage(SocketMessageProto.SocketMessage requestMsg) {
		// Each failed check drops the message after a log line; nothing is queued or retried, and
		// the caller is not told.
		if(mChannel==null){

			SocketLogUtil.debug("sendMessage channel is NULL");

			return;
		}
		if(!mChannel.isWritable()){

			SocketLogUtil.debug("sendMessage channel is not Writable");

			return;
		}
		if(!mChannel.isActive()){

			SocketLogUtil.debug("sendMessage channel is not active");

			return;
		}

		SocketLogUtil.debug("sendMessage content:"+requestMsg);

		mChannel.writeAndFlush(requestMsg);
	}

	@Override
	public void close() {
		try {
			// Blocks the caller for 500 ms before closing; an interrupt only prints a stack trace
			// and the close still goes ahead.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(mChannel!=null){
			mChannel.close();
		}
	}

	@Override
	public boolean isOpen() {
		if(mChannel!=null){
			return mChannel.isOpen();
		}else{
			return false;
		}
	}
	
	public void shutdown(){
		// Expects start to have run, since workerGroup is created there.
		if(!workerGroup.isShutdown()){
			workerGroup.shutdownGracefully();
		}
	}
	
}
