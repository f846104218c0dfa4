/*
 * Stand-in backend, chat socket side (test scope, not app code): a Netty server framing SocketMessageProto
 * messages with the app's own SocketMessageEncoder / SocketMessageDecoder. Keeps each room's members and
 * answers enter, leave, heartbeat (with the room's heat), topic select, barrage and the topic-public
 * apply / agree / refuse; Backend sends the events its HTTP calls cause through send().
 */
package com.meltetec.kerme.backend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.meltetec.kerme.module.chat.socket.decoder.SocketMessageDecoder;
import com.meltetec.kerme.module.chat.socket.encoder.SocketMessageEncoder;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.BaseInfo;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSSendBarrage;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSTopicSelect;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.PayloadType;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCEnterRoom;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCHearbeat;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCLeaveRoom;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCSendBarrage;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTokenInvalid;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTopicPublicApply;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTopicPublicApplyRecieved;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTopicPublicApplyRefuse;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTopicSelect;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SocketMessage;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class ChatSocket {
    /** {roomId, userId} of the room a connection entered. */
    private static final AttributeKey<long[]> SEAT = AttributeKey.valueOf("seat");

    private final Backend backend;
    /** roomId -> userId -> connection; read and changed only under the Backend lock. */
    private final Map<Long, Map<Long, Channel>> members = new HashMap<>();
    private NioEventLoopGroup boss, workers;
    private Channel server;

    ChatSocket(Backend backend) { this.backend = backend; }

    void start(int port) throws InterruptedException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        SocketMessageEncoder encoder = new SocketMessageEncoder();
        server = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .option(ChannelOption.SO_REUSEADDR, true)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(encoder, new SocketMessageDecoder(), new SimpleChannelInboundHandler<SocketMessage>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, SocketMessage m) throws Exception {
                                synchronized (backend) {
                                    receive(ctx.channel(), m);
                                }
                            }

                            @Override
                            public void channelInactive(ChannelHandlerContext ctx) {
                                synchronized (backend) {
                                    leave(ctx.channel());
                                }
                            }

                            @Override
                            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
                                backend.log("socket: " + cause);
                                ctx.close();
                            }
                        });
                    }
                }).bind("127.0.0.1", port).sync().channel();
    }

    void stop() {
        if (server != null) server.close().syncUninterruptibly();
        boss.shutdownGracefully(0, 0, TimeUnit.SECONDS).syncUninterruptibly();
        workers.shutdownGracefully(0, 0, TimeUnit.SECONDS).syncUninterruptibly();
    }

    private void receive(Channel ch, SocketMessage m) throws InvalidProtocolBufferException {
        BaseInfo base = m.getBaseInfo();
        Long uid = backend.tokenUser(base.getToken());
        if (uid == null || uid != base.getUserId()) {
            write(ch, base.getRoomId(), PayloadType.SC_TOKEN_INVALID, SCTokenInvalid.getDefaultInstance());
            return;
        }
        Backend.Room room = backend.rooms.get(base.getRoomId());
        if (room == null) return;
        Backend.Order order = backend.orders.get(room.orderId);
        long other = uid == order.jokerId ? order.userId : order.jokerId;
        switch (m.getPayloadType()) {
            case CS_ENTER_ROOM: {
                long[] seat = ch.attr(SEAT).get();
                if (seat != null && seat[0] != room.id) leave(ch);
                members.computeIfAbsent(room.id, k -> new HashMap<>()).put(uid, ch);
                ch.attr(SEAT).set(new long[]{room.id, uid});
                if (room.entered.add(uid)) room.hot++; // each user warms a room once, however often they enter
                long remain = order.to() - Math.max(backend.now(), order.from());
                send(room.id, null, null, PayloadType.SC_ENTER_ROOM, SCEnterRoom.newBuilder().setUserId(uid)
                        .setOrderRemainTime((int) Math.max(0, remain / 1000)).setTimerOpenSwitch(order.status.equals("inProgress"))
                        .setJokerExist(present(room.id, order.jokerId)).setCustomerExist(present(room.id, order.userId)).build());
                break;
            }
            case CS_LEAVE_ROOM:
                leave(ch);
                break;
            case CS_HEARTBEAT:
                backend.requests.merge("socket/heartbeat", 1, Integer::sum);
                write(ch, room.id, PayloadType.SC_HEARTBEAT_ACK, SCHearbeat.newBuilder().setHot(room.hot).build());
                break;
            case CS_TOPIC_SELECT:
                room.topic = CSTopicSelect.parseFrom(m.getPayload()).getTopicName();
                send(room.id, null, uid, PayloadType.SC_TOPIC_SELECT, SCTopicSelect.newBuilder().setTopicName(room.topic).build());
                break;
            case CS_SEND_BARRAGE: {
                Backend.User u = backend.users.get(uid);
                room.hot++;
                send(room.id, null, null, PayloadType.SC_SEND_BARRAGE, SCSendBarrage.newBuilder().setUserId(uid)
                        .setNickName(u.nickName).setAvatar(u.avatar)
                        .setBarrageContent(CSSendBarrage.parseFrom(m.getPayload()).getBarrageContent()).build());
                break;
            }
            case CS_TOPIC_PUBLIC_APPLY:
                send(room.id, other, null, PayloadType.SC_TOPIC_PUBLIC_APPLY, SCTopicPublicApply.getDefaultInstance());
                break;
            case CS_TOPIC_PUBLIC_APPLY_RECIEVED:
                room.pub = true;
                send(room.id, order.userId, null, PayloadType.SC_TOPIC_PUBLIC_APPLY_RECIEVED, SCTopicPublicApplyRecieved.getDefaultInstance());
                send(room.id, order.jokerId, null, PayloadType.SC_TOPIC_PUBLIC_APPLY_RECIEVED, SCTopicPublicApplyRecieved.getDefaultInstance());
                break;
            case CS_TOPIC_PUBLIC_APPLY_REFUSE:
                send(room.id, other, null, PayloadType.SC_TOPIC_PUBLIC_APPLY_REFUSE, SCTopicPublicApplyRefuse.getDefaultInstance());
                break;
            default:
                break;
        }
    }

    private void leave(Channel ch) {
        long[] seat = ch.attr(SEAT).getAndSet(null);
        Map<Long, Channel> room = seat == null ? null : members.get(seat[0]);
        if (room != null && room.get(seat[1]) == ch) {
            room.remove(seat[1]);
            send(seat[0], null, null, PayloadType.SC_LEAVE_ROOM, SCLeaveRoom.newBuilder().setUserId(seat[1]).build());
        }
    }

    private boolean present(long roomId, long userId) {
        return members.getOrDefault(roomId, Map.of()).containsKey(userId);
    }

    /** Sends to the members of one room (or of every room when roomId is null), only to user `to` if given, skipping `except`. */
    void send(Long roomId, Long to, Long except, PayloadType type, MessageLite body) {
        members.forEach((id, room) -> {
            if (roomId != null && !roomId.equals(id)) return;
            room.forEach((uid, ch) -> {
                if ((to == null || to.equals(uid)) && !uid.equals(except)) write(ch, id, type, body);
            });
        });
    }

    private static void write(Channel ch, long roomId, PayloadType type, MessageLite body) {
        ch.writeAndFlush(SocketMessage.newBuilder().setBaseInfo(BaseInfo.newBuilder().setRoomId(roomId))
                .setPayloadType(type).setPayload(body.toByteString()).build());
    }
}
