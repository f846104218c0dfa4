/*
 * Opens ChatActivity for real orders placed on the test backend (book, accepted, guestOrder),
 * always through enter(), which keeps the controller in room, and drives it with taps and the
 * looper clock. What the other side receives or sends goes through Peer, a Netty client built on
 * the app's socket codec. The TRTC singleton and LongLiveManager outlive each test, so @Before
 * clears what an earlier test left and @After closes peers and calls leave(). clock() advances
 * only tasks queued on the main looper, while waitFor pumps that looper until replies from backend
 * threads arrive.
 */
package com.meltetec.kerme.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.backend.Backend;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.chat.activity.ChatActivity;
import com.meltetec.kerme.module.chat.manager.LongLiveManager;
import com.meltetec.kerme.module.chat.model.DanmuBean;
import com.meltetec.kerme.module.chat.socket.decoder.SocketMessageDecoder;
import com.meltetec.kerme.module.chat.socket.encoder.SocketMessageEncoder;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.BaseInfo;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSEnterRoom;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSSendBarrage;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSTopicPublicApply;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSTopicPublicApplyRefuse;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.CSTopicSelect;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.PayloadType;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCLeaveRoom;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCSendBarrage;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTopicSelect;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SocketMessage;
import com.meltetec.kerme.module.chat.view.ChatProgressView;
import com.meltetec.kerme.module.chat.view.MyDanmuViewStuffer;
import com.meltetec.kerme.request.bean.ResultRoomInfo;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The chat room (ChatActivity) as buyer, joker and guest, against the stand-in backend and its
 * socket; the other side of the room is a socket client on the app's own codec classes. Then the rules they
 * rest on: roles, countdown and progress, the record permission.
 */
public class ChatRoomTest extends AppTest {

    /**
     * The assertions below show BUYER entering the voice room as user 10001, and the joker of
     * these orders as id 20001.
     */
    private static final String BUYER = "13800000001", JOKER = "13900000001", OTHER = "13800000003";
    // the seeded live room: 13800000003 with joker 13900000002, public topic, heat 128
    private static final String LIVE_ROOM = "500001";

    /**
     * sharedInstance hands out one instance per process, the same one the room uses, so room
     * params, audio route and microphone state read here are the app's.
     */
    private final TRTCCloud voice = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication());
    private final List<Peer> peers = new ArrayList<>();
    /**
     * Set by enter() and used by leave() and find(); it holds the last room entered.
     */
    private ActivityController<ChatActivity> room;

    @Before
    public void forgetEarlierSocketAndVoice() throws Exception {
        // the voice SDK and LongLiveManager are process-wide: what an earlier test left open belongs to its backend
        voice.exitRoom();
        // exitRoom alone leaves local audio on, and the microphone tests check the start state.
        voice.stopLocalAudio();
        // The response trigger is cleared so a room destroyed earlier gets no more socket
        // callbacks.
        LongLiveManager socket = LongLiveManager.getInstance();
        socket.setLongConnResponseTrigger(null);
        if (socket.isLoneLiveConnected()) {
            socket.disconnectLongLive();
            // The flag is also cleared by reflection, so isLoneLiveConnected reads false from the
            // start and the waits in this test see only this test's link.
            Field connected = LongLiveManager.class.getDeclaredField("isConnected");
            connected.setAccessible(true);
            connected.setBoolean(socket, false);
        }
    }

    @After
    public void leaveRoom() {
        // Peers close before leave(), which then waits until the app's own socket is down, so the
        // next test starts with no link.
        peers.forEach(Peer::close);
        leave();
    }

    @Test
    public void buyerEntersWithVoiceOnAndCountdownThenLeaves() throws Exception {
        // An accepted order starts at once, so the countdown runs from entry.
        JsonObject order = accepted();
        // Set to earpiece first, so the wait below shows that entering the room switches to the
        // speaker.
        voice.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        ChatActivity activity = enter(BUYER, order);
        waitFor("both cards", () -> Screen.visibleTexts(activity).containsAll(List.of("阿杰", "柚子")));
        LinearLayout cards = activity.findViewById(R.id.info_layout);
        // The card at index 0 of info_layout belongs to the account that entered.
        assertNotNull("own card first", cards.getChildAt(0).findViewById(R.id.buyer_nickname_tv));
        assertTrue(activity.findViewById(R.id.finish_order_btn).isShown());
        View jokerOffline = activity.findViewById(R.id.joker_offline_layout);
        // No joker client is connected yet, so his offline overlay shows until the Peer below
        // joins.
        assertTrue(jokerOffline.isShown());
        assertFalse(activity.findViewById(R.id.buyer_offline_layout).isShown());

        TRTCCloudDef.TRTCParams params = voice.getRoomParams();
        assertEquals(order.get("roomId").getAsInt(), params.roomId);
        assertEquals("10001", params.userId);
        assertEquals(TRTCCloudDef.TRTCRoleAnchor, params.role);
        waitFor("speaker on", () -> voice.getAudioRoute() == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);

        // The order lasts one segment, so the shown time is at most 900 s.
        int left = remaining(activity);
        assertTrue(left > 0 && left <= 900);
        // Three seconds of looper time take exactly three seconds off the countdown.
        clock(3);
        assertEquals(left - 3, remaining(activity));

        Peer joker = new Peer(JOKER, order);
        waitFor("joker online", () -> !jokerOffline.isShown());

        tap(activity.findViewById(R.id.back_iv));
        assertTrue(activity.isFinishing());
        leave();
        // Destroying the room tells the server, which sends the joker SC_LEAVE_ROOM with the
        // buyer's id; the voice room is exited as well.
        assertEquals(10001, SCLeaveRoom.parseFrom(joker.await(PayloadType.SC_LEAVE_ROOM)).getUserId());
        assertNull(voice.getRoomParams());
    }

    @Test
    public void guestSeesHeatFromHeartbeatsAndTheSocketReconnects() throws Exception {
        // A guest order gives only a seat to listen, so the voice role is audience.
        JsonObject order = guestOrder();
        ChatActivity activity = enter(BUYER, order);
        assertEquals(TRTCCloudDef.TRTCRoleAudience, voice.getRoomParams().role);
        TextView heat = activity.findViewById(R.id.room_hot_tv);
        // The seeded heat of 128 shows as 129 once this guest has entered.
        waitFor("heat after entering", () -> heat.isShown() && "129".contentEquals(heat.getText()));

        // A second watcher joins, but the heat only updates with the next heartbeat, which
        // clock(10) brings due.
        new Peer(OTHER, order);
        clock(10);
        waitFor("heat after the next heartbeat", () -> "130".contentEquals(heat.getText()));

        // Stopping the backend drops the socket; the new backend on the same ports starts from its
        // seed again.
        backend.stop();
        waitFor("link down", () -> !LongLiveManager.getInstance().isLoneLiveConnected());
        backend = new Backend();
        backend.start(18080, 8899);
        // The account is stored again from the new backend, whose tokens are its own.
        login(BUYER);
        // One second covers the first reconnect delay, which ChatRoomLongLiveTest shows to be 1 s.
        clock(1);
        // 129 again: the new server's seeded heat plus this re-entered guest.
        waitFor("heat from the restarted server", () -> "129".contentEquals(heat.getText()));
        // the new link keeps one heartbeat every 10 s, in place of the old link's
        clock(15);
        // Over the 16 s since the new backend started, one 10 s heartbeat timer gives 2 requests;
        // a timer still running from the old link would raise the count.
        Screen.settle(300);
        assertEquals(2, backend.requests("socket/heartbeat"));
    }

    @Test
    public void topicFromListOrFreeTextReachesEveryone() throws Exception {
        JsonObject order = accepted();
        ChatActivity activity = enter(BUYER, order);
        Peer joker = new Peer(JOKER, order);
        TextView topic = activity.findViewById(R.id.room_topic_tv);

        // Picking a listed topic sets the label, swaps the set button for the publish button, and
        // sends the topic to the joker.
        tap(activity.findViewById(R.id.set_topic_btn));
        tapText("异地恋怎么坚持");
        tapText("确定");
        assertEquals("异地恋怎么坚持", topic.getText().toString());
        assertFalse(activity.findViewById(R.id.set_topic_btn).isShown());
        assertTrue(activity.findViewById(R.id.set_topic_public_btn).isShown());
        assertEquals("异地恋怎么坚持", SCTopicSelect.parseFrom(joker.await(PayloadType.SC_TOPIC_SELECT)).getTopicName());

        // Free-text mode confirmed with no text shows a toast and leaves the dialog open.
        tap(activity.findViewById(R.id.switch_topic_btn));
        tapText("随便");
        tapText("确定");
        assertEquals("未设置任何话题内容", ShadowToast.getTextOfLatestToast());
        ((EditText) Screen.dialogs().get(0).findViewById(R.id.topic_casual_et)).setText("周末去哪儿");
        // The dialog stayed open after the refused confirm, so the text typed into it is what goes
        // to the joker.
        tapText("确定");
        assertEquals("周末去哪儿", SCTopicSelect.parseFrom(joker.await(PayloadType.SC_TOPIC_SELECT)).getTopicName());

        // A topic chosen on the joker side replaces the buyer's label as well.
        joker.send(PayloadType.CS_TOPIC_SELECT, CSTopicSelect.newBuilder().setTopicName("聊聊猫").build());
        waitFor("the joker's topic", () -> "聊聊猫".contentEquals(topic.getText()));
    }

    @Test
    public void topicGoesPublicOnlyWithTheOtherSidesConsent() throws Exception {
        // A topic must be set before the publish button shows, so the joker sets one first.
        JsonObject order = accepted();
        ChatActivity activity = enter(BUYER, order);
        Peer joker = new Peer(JOKER, order);
        joker.send(PayloadType.CS_TOPIC_SELECT, CSTopicSelect.newBuilder().setTopicName("异地恋怎么坚持").build());
        TextView publish = activity.findViewById(R.id.set_topic_public_btn);
        waitFor("topic set", publish::isShown);

        tap(publish);
        // The buyer's request reaches the joker, who refuses; the refusal shows in a dialog on the
        // buyer's side.
        tapText("申请");
        joker.await(PayloadType.SC_TOPIC_PUBLIC_APPLY);
        // 10001 is the buyer's user id and 20001 the joker's id in this order.
        joker.send(PayloadType.CS_TOPIC_PUBLIC_APPLY_REFUSE, CSTopicPublicApplyRefuse.newBuilder().setCustomerId(10001).setJokerId(20001).build());
        waitFor("refused", () -> Screen.visibleTexts(null).contains("对方拒绝了您的邀请"));
        tapText("知道了");

        // Now the joker asks, and the buyer's consent makes the topic public on both sides.
        joker.send(PayloadType.CS_TOPIC_PUBLIC_APPLY, CSTopicPublicApply.newBuilder().setCustomerId(10001).setJokerId(20001).build());
        waitFor("the joker asks", () -> Screen.visibleTexts(null).contains("同意"));
        tapText("同意");
        waitFor("public", () -> Screen.visibleTexts(null).contains("您已经同意了对方的邀请"));
        joker.await(PayloadType.SC_TOPIC_PUBLIC_APPLY_RECIEVED);
        assertEquals("已公开", publish.getText().toString());
        // Once public, the button shows its final text and takes no more taps.
        assertFalse(publish.isClickable());

        // the app enters from the waiting room and again from the chat room on one kept socket
        joker.send(PayloadType.CS_ENTER_ROOM, CSEnterRoom.getDefaultInstance());
        // The repeat CS_ENTER_ROOM on the same channel is answered too; after the next heartbeat
        // the heat reads 2, buyer and joker, so the repeat did not count as a third.
        joker.await(PayloadType.SC_ENTER_ROOM);
        clock(10);
        TextView heat = activity.findViewById(R.id.room_hot_tv);
        waitFor("heat shown: two entered", () -> heat.isShown() && "2".contentEquals(heat.getText()));
    }

    @Test
    public void barrageOpensSendsShowsEveryonesItemsAndCloses() throws Exception {
        JsonObject order = accepted();
        ChatActivity activity = enter(BUYER, order);
        Peer joker = new Peer(JOKER, order);
        DanmakuView barrage = activity.findViewById(R.id.dmView);
        // Opening the barrage shows its view; items can be added only once it is prepared.
        tap(activity.findViewById(R.id.danmu_btn));
        assertTrue(barrage.isShown());
        waitFor("barrage ready", barrage::isPrepared);

        tap(activity.findViewById(R.id.danmu_send_btn));
        // Sending with an empty input shows a prompt and sends nothing.
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        EditText input = activity.findViewById(R.id.danmu_content_et);
        input.setText("晚上好");
        tap(activity.findViewById(R.id.danmu_send_btn));
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
        SCSendBarrage seen = SCSendBarrage.parseFrom(joker.await(PayloadType.SC_SEND_BARRAGE));
        // The server relays the item with the sender's nickname, which the joker sees.
        assertEquals("阿杰：晚上好", seen.getNickName() + "：" + seen.getBarrageContent());
        joker.send(PayloadType.CS_SEND_BARRAGE, CSSendBarrage.newBuilder().setBarrageContent("欢迎").build());
        // The own item and the joker's item both end up in the view's collection, in the order
        // sent.
        waitFor("both items", () -> barrage.getDanmakus().getCollection().size() == 2);
        // Each item carries its DanmuBean as JSON in its tag.
        List<DanmuBean> items = barrage.getDanmakus().getCollection().stream()
                .map(item -> JsonUtils.jsonToBean((String) item.tag, DanmuBean.class)).collect(Collectors.toList());
        assertEquals("晚上好", items.get(0).getContent());
        assertTrue("own item highlighted", items.get(0).isHighlight());
        assertEquals("欢迎", items.get(1).getContent());
        assertFalse(items.get(1).isHighlight());

        // each item is drawn through the room's stuffer, which hands the sender's avatar to the image loader;
        // a holder of the highlighted item, reused for the plain one, gets the plain background back
        ViewCacheStuffer stuffer = new MyDanmuViewStuffer(activity);
        // Both holders come from one stuffer; one is bound to the highlighted item and then reused
        // for the plain one, and the other is never bound and keeps the layout's background as the
        // baseline.
        ViewCacheStuffer.ViewHolder holder = stuffer.onCreateViewHolder(0), fresh = stuffer.onCreateViewHolder(0);
        stuffer.onBindViewHolder(0, holder, barrage.getDanmakus().getCollection().get(0), null, null);
        BaseDanmaku item = barrage.getDanmakus().getCollection().get(1);
        stuffer.onBindViewHolder(0, holder, item, null, null);
        // These are private fields of the holder, read by name; renaming them in
        // MyDanmuViewStuffer breaks this test.
        Field avatar = holder.getClass().getDeclaredField("mAvaterIv");
        avatar.setAccessible(true);
        // A tag under that id shows the avatar view was handed to Glide as a load target.
        assertNotNull(((ImageView) avatar.get(holder)).getTag(R.id.glide_custom_view_target_tag));
        Field root = holder.getClass().getDeclaredField("mRealLayout");
        root.setAccessible(true);
        assertEquals(((ColorDrawable) ((View) root.get(fresh)).getBackground()).getColor(),
                ((ColorDrawable) ((View) root.get(holder)).getBackground()).getColor());

        tap(activity.findViewById(R.id.danmu_close_btn));
        assertFalse(barrage.isShown());
        // Closing hides the barrage and pauses it, not only one of the two.
        assertTrue(barrage.isPaused());
    }

    @Test
    public void tipFromTheBuyerReachesTheJoker() throws Exception {
        JsonObject order = accepted();
        ChatActivity buyer = enter(BUYER, order);
        // The wallet balance is read before the tip, so the difference shows its cost.
        int coins = wallet();
        tap(buyer.findViewById(R.id.reward_btn));
        tapText("打赏");
        waitFor("tip sent", () -> "打赏成功".equals(roomToast()));
        // The tip sent from the dialog costs one coin.
        assertEquals(coins - 1, wallet());
        // The buyer's room and socket close before the joker's room opens in the same process.
        leave();

        enter(JOKER, order);
        JsonObject tip = new JsonObject();
        tip.addProperty("orderId", order.get("orderId").getAsString());
        tip.addProperty("rewardPrice", 5);
        // The tip of 5 goes through the API while only the joker's room is open, so the notice
        // reaches him from the server alone.
        backend.call(BUYER, "order/rewardV2", null, tip.toString());
        waitFor("the joker's notice", () -> Screen.visibleTexts(null).contains("阿杰 打赏了你 5 K币"));
    }

    @Test
    public void buyerFinishesEarlyAndTheOrderEndsForEveryone() throws Exception {
        JsonObject order = accepted();
        ChatActivity activity = enter(BUYER, order);
        Peer joker = new Peer(JOKER, order);
        // Confirming the early finish closes the room, the joker gets SC_ORDER_ENDED, and the
        // order moves on to waiting for a review.
        tap(activity.findViewById(R.id.finish_order_btn));
        tapText("确定");
        waitFor("room closed", activity::isFinishing);
        waitFor("finished", () -> "订单完成".equals(roomToast()));
        joker.await(PayloadType.SC_ORDER_ENDED);
        // The backend is fresh for each test, so the buyer's only order is at index 0.
        assertEquals("notComment", data(backend.call(BUYER, "order/user/list", Map.of("status", "all"), null))
                .getAsJsonArray("content").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void orderStartAndEndNoticesReachTheJoker() {
        // Booked but not accepted: the order has not started, so the countdown stands still.
        JsonObject order = book(BUYER);
        ChatActivity activity = enter(JOKER, order);
        int left = remaining(activity);
        clock(2);
        assertEquals("no countdown before the start", left, remaining(activity));

        backend.call(JOKER, "order/recieveOrder", Map.of("orderId", order.get("orderId").getAsString()), null);
        // The start notice arrives from a backend thread, so each check advances the clock by one
        // second until the shown time drops.
        waitFor("countdown running", () -> {
            clock(1);
            return remaining(activity) < left;
        });

        backend.call(BUYER, "order/completedAhead", Map.of("orderId", order.get("orderId").getAsString()), null);
        waitFor("end notice", () -> Screen.visibleTexts(null).contains("本次订单已结束，感谢参与"));
        tapText("确定");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jokerAcceptsOrRejectsNewOrdersInTheRoom() {
        // A joker in a room is shown a dialog for each new booking of his, with its price.
        enter(JOKER, accepted());
        book(OTHER);
        waitFor("new order", () -> Screen.visibleTexts(null).contains("有新订单"));
        assertTrue(Screen.visibleTexts(null).stream().anyMatch(text -> text.endsWith("订单金额¥30")));
        tapText("接单");
        waitFor("accepted", () -> "成功接单".equals(ShadowToast.getTextOfLatestToast()));

        // A fourth seeded user places one more booking, to be rejected.
        book("13800000004");
        waitFor("another order", () -> Screen.visibleTexts(null).contains("有新订单"));
        tapText("拒绝");
        waitFor("rejected", () -> "拒绝订单成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray orders = data(backend.call(JOKER, "order/joker/list", Map.of("status", "all"), null)).getAsJsonArray("content");
        // The rejected later booking comes first in the joker's list, the accepted one next.
        assertEquals("canceled", orders.get(0).getAsJsonObject().get("status").getAsString());
        assertEquals("accepted", orders.get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void earpieceAndSpeakerSwitch() {
        ChatActivity activity = enter(BUYER, accepted());
        TextView mode = activity.findViewById(R.id.switch_listen_model_btn);
        // Each tap flips label, toast and TRTC route together; the room starts on the speaker.
        tap(mode);
        assertEquals("听筒", mode.getText().toString());
        assertEquals("听筒模式", roomToast());
        assertEquals(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE, voice.getAudioRoute());
        tap(mode);
        assertEquals("大厅", mode.getText().toString());
        assertEquals("大厅模式", roomToast());
        assertEquals(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER, voice.getAudioRoute());
    }

    @Test
    public void sessionExpiredNoticeShowsOnceAndClosesTheRoom() {
        ChatActivity activity = enter(BUYER, accepted());
        // Logging out invalidates the token, and the room shows the expiry notice.
        backend.call(BUYER, "user/logout", null, null);
        waitFor("notice", () -> Screen.visibleTexts(null).contains("您的登录状态已经过期，请重新登录"));
        backend.call(BUYER, "user/logout", null, null);
        Screen.settle(300);
        // A second logout while the notice is open adds no second dialog.
        assertEquals(1, Screen.dialogs().size());
        tapText("确定");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRoomWhoseAccountIsGoneSendsNothingMore() {
        ChatActivity activity = enter(BUYER, accepted());
        tap(activity.findViewById(R.id.finish_order_btn));
        Dialog finish = Screen.dialogWith(R.id.dialog_positive_btn);
        // the account is closed on another phone meanwhile: the request finds its token refused, and it is dropped
        backend.call(BUYER, "user/update/info", Map.of("status", "1"), null);
        // The finish request goes out with the refused token.
        tap(finish.findViewById(R.id.dialog_positive_btn));
        // The refused token makes the app drop its stored account.
        waitFor("the account dropped", () -> AccountManager.getInstance().getAccountInfo() == null);
        // After ten more seconds of room time the latest toast is still the expiry message, so
        // nothing sent in that time put up a new one.
        clock(10);
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        leave();
    }

    // ---- the rules the jobs rest on

    @Test
    public void rolesDecideControlsCardsAndVoice() {
        // As joker: topic control but no finish button, the joker card first, and a speaking voice
        // role.
        ChatActivity joker = enter(JOKER, accepted());
        assertTrue(joker.findViewById(R.id.set_topic_btn).isShown());
        assertFalse(joker.findViewById(R.id.finish_order_btn).isShown());
        assertNotNull("own card first", ((LinearLayout) joker.findViewById(R.id.info_layout)).getChildAt(0).findViewById(R.id.joker_nickname_tv));
        assertEquals(TRTCCloudDef.TRTCRoleAnchor, voice.getRoomParams().role);
        leave();

        // As guest: the topic shows but every control and the permission prompt are hidden, and
        // the joker card comes first.
        ChatActivity guest = enter(BUYER, guestOrder());
        assertTrue(guest.findViewById(R.id.room_topic_tv).isShown());
        for (int id : new int[]{R.id.set_topic_btn, R.id.set_topic_public_btn, R.id.switch_topic_btn, R.id.finish_order_btn, R.id.permission_layout}) {
            assertFalse(guest.findViewById(id).isShown());
        }
        assertNotNull(((LinearLayout) guest.findViewById(R.id.info_layout)).getChildAt(0).findViewById(R.id.joker_nickname_tv));
        // An audience member never speaks, so recording is not requested and the microphone stays
        // off.
        assertNull("no record permission asked", shadowOf(guest).getLastRequestedPermission());
        assertEquals(TRTCCloudDef.TRTCRoleAudience, voice.getRoomParams().role);
        assertFalse(voice.isLocalAudioStarted());
    }

    @Test
    public void countdownAndProgressFollowTheOrderTimeThenCloseTheRoom() throws Exception {
        ChatActivity activity = enter(BUYER, accepted());
        // Progress is checked against the same shown time as the countdown.
        int left = remaining(activity);
        assertProgress(activity, left);
        // 300 s take exactly 300 off the countdown, and about 33 points go onto the progress.
        clock(300);
        assertEquals(left - 300, remaining(activity));
        assertProgress(activity, left - 300);

        // the shown seconds are rounded down: up to one more second remains
        clock(left - 300 + 1);
        // For example, with 899 s shown, clock(600) after the 300 passes the end; the room then
        // toasts and finishes.
        assertEquals("聊天时间结束", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void microphoneStartsOnceRecordingIsAllowed() {
        JsonObject order = accepted();
        // Without the permission, the room explains the record request and asks with request code
        // 100.
        ChatActivity asked = enter(BUYER, order);
        assertTrue(Screen.visibleTexts(asked).contains(asked.getString(R.string.permission_desc_record_audio)));
        assertEquals(100, shadowOf(asked).getLastRequestedPermission().requestCode);
        assertFalse(voice.isLocalAudioStarted());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant and the callback are both made by hand; the callback hides the prompt and
        // starts the microphone.
        asked.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(asked.findViewById(R.id.permission_layout).isShown());
        assertTrue(voice.isLocalAudioStarted());
        // Leaving the room stops local audio.
        leave();
        assertFalse(voice.isLocalAudioStarted());

        // allowed before: the microphone starts on entering
        ChatActivity allowed = enter(BUYER, order);
        // Entering again with the permission granted asks nothing and starts the microphone at
        // once.
        assertNull(shadowOf(allowed).getLastRequestedPermission());
        assertTrue(voice.isLocalAudioStarted());
    }

    @Test
    public void topicListErrorClearsTheLoadingIndicator() {
        ChatActivity activity = enter(BUYER, accepted());
        waitFor("cards", () -> Screen.visibleTexts(activity).contains("柚子"));
        // With the joker's account status changed, the topic list request fails with the server's
        // message, and the loading text must be gone.
        backend.call(JOKER, "user/update/info", Map.of("status", "1"), null);
        tap(activity.findViewById(R.id.set_topic_btn));
        waitFor("error shown", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Screen.visibleTexts(null).contains("加载中"));
    }

    // ---- helpers

    private static JsonObject data(String envelope) {
        JsonObject answer = JsonParser.parseString(envelope).getAsJsonObject();
        // A code other than "0" fails the test, with the whole reply as the message.
        assertEquals(envelope, "0", answer.get("code").getAsString());
        return answer.getAsJsonObject("data");
    }

    /** Books joker 13900000001's next free segment with one of his topics, as the contact dialog does (placeOrderV3). */
    private JsonObject book(String phone) {
        // segmentCount 1 asks for one segment, which the countdown treats as 900 s; the first free
        // one is taken.
        JsonObject time = data(backend.call(phone, "joker/timetable/availableTimeList", Map.of("jokerId", "20001", "segmentCount", "1"), null))
                .getAsJsonArray("orderTimeList").get(0).getAsJsonObject();
        // The topic is the first leaf: the first category, its first sub-topic, and that one's
        // first sub-topic.
        JsonObject topic = data(backend.call(phone, "joker/topic/list", Map.of("jokerId", "20001"), null)).getAsJsonArray("topicList")
                .get(0).getAsJsonObject().getAsJsonArray("subTopic").get(0).getAsJsonObject().getAsJsonArray("subTopic").get(0).getAsJsonObject();
        JsonObject body = new JsonObject();
        body.addProperty("jokerId", "20001");
        body.add("topicList", new JsonArray());
        // The id is added as the JSON element it came in, so its type is kept.
        body.getAsJsonArray("topicList").add(topic.get("id"));
        body.add("orderTimeList", new JsonArray());
        body.getAsJsonArray("orderTimeList").add(time);
        return data(backend.call(phone, "order/placeOrderV3", null, body.toString()));
    }

    /** The buyer's order, accepted by the joker: it starts at once. */
    private JsonObject accepted() {
        JsonObject order = book(BUYER);
        // data() also checks that the acceptance succeeded.
        data(backend.call(JOKER, "order/recieveOrder", Map.of("orderId", order.get("orderId").getAsString()), null));
        return order;
    }

    /** The buyer watching the seeded live room, as the onlooker dialog orders it (placeGuestOrderV3). */
    private JsonObject guestOrder() {
        // The reply holds the orderId and roomId that enter() reads.
        return data(backend.call(BUYER, "order/placeGuestOrderV3", Map.of("roomId", LIVE_ROOM), null));
    }

    /** Opens the order's room as the order lists do (user sign, room info, jumpChatActivity), logged in as phone. */
    private ChatActivity enter(String phone, JsonObject order) {
        login(phone);
        String orderId = order.get("orderId").getAsString();
        // The TRTC sign is the reply's "s" field.
        String sign = data(backend.call(phone, "room/rtc/sg", Map.of("orderId", orderId), null)).get("s").getAsString();
        ResultRoomInfo info = JsonUtils.jsonToBean(data(backend.call(phone, "room/info",
                Map.of("roomId", order.get("roomId").getAsString()), null)).toString(), ResultRoomInfo.class);
        // jumpChatActivity needs an Activity to start from; a bare one is built, and the intent it
        // started opens the room.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.jumpChatActivity(list, info, sign, orderId);
        room = Robolectric.buildActivity(ChatActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        TextView time = room.get().findViewById(R.id.chat_time_tv);
        // A countdown text and room params mean both the room info and the voice room entry are
        // done.
        waitFor("room and voice room entered", () -> time.length() > 0 && voice.getRoomParams() != null);
        return room.get();
    }

    /** Closes the room as Android does after finish(), and waits for the shared socket to go down. */
    private void leave() {
        // The room may already be destroyed, for example by a test's own leave() before @After.
        if (room != null && !room.get().isDestroyed()) {
            room.pause().stop().destroy();
        }
        // Waits even with no room entered, so no link is left for the next test.
        waitFor("socket closed", () -> !LongLiveManager.getInstance().isLoneLiveConnected());
    }

    /** Lets the app's clock run on (countdown, heartbeats, reconnect delays). */
    private static void clock(int seconds) {
        // idleFor runs the main looper's tasks that fall due within that span and moves the
        // looper's clock; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The remaining time the room shows, m:ss, in seconds. */
    private static int remaining(ChatActivity activity) {
        String[] text = ((TextView) activity.findViewById(R.id.chat_time_tv)).getText().toString().split(":");
        // For example, "14:59" gives 14 * 60 + 59 = 899.
        return Integer.parseInt(text[0]) * 60 + Integer.parseInt(text[1]);
    }

    /** The progress bar shows the elapsed share of the 15-minute order, within a percent (read from the view: no drawing here). */
    private static void assertProgress(ChatActivity activity, int remainingSeconds) throws Exception {
        Field progress = ChatProgressView.class.getDeclaredField("progress");
        progress.setAccessible(true);
        // For example, 600 s left gives (900 - 600) * 100 / 900 = 33; the tolerance of 1 covers
        // rounding in the view.
        assertEquals((900 - remainingSeconds) * 100 / 900, progress.getInt(activity.findViewById(R.id.chat_progress_view)), 1);
    }

    private int wallet() {
        // The balance is the reply's "p" field.
        return data(backend.call(BUYER, "user/wallet/info", null, null)).get("p").getAsInt();
    }

    /** The text of the last chat-room style toast. */
    private static String roomToast() {
        // Room toasts carry a custom view; a toast without one gives null here.
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return view == null ? null : ((TextView) view.findViewById(R.id.toast_style_tv)).getText().toString();
    }

    /** Taps the shown view with that text: newest dialog first, then the room. */
    private void tapText(String text) {
        // The text may appear only after a reply, so the search repeats until a match turns up.
        waitFor(text, () -> find(text) != null);
        tap(find(text));
    }

    private View find(String text) {
        List<Dialog> dialogs = Screen.dialogs();
        // Newest dialog first, so a dialog on top is tapped in place of the same text behind it.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = find(dialogs.get(i).getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
        }
        // Falls back to the room, so it needs enter() to have set room.
        return find(room.get().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // a row's text sits in a clickable item view; a title has nothing to tap
            for (View clickable = view; clickable != null; clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null) {
                // The walk goes up to the first ancestor with a click listener; when none has one,
                // the search carries on into the children.
                if (clickable.hasOnClickListeners()) {
                    return clickable;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Another user's app in the room: a socket client on the app's own encoder and decoder. */
    private class Peer {
        /**
         * Netty's loop thread adds messages while the test thread streams over and removes them.
         */
        private final List<SocketMessage> got = new CopyOnWriteArrayList<>();
        /**
         * One thread serves the single channel.
         */
        private final NioEventLoopGroup loop = new NioEventLoopGroup(1);
        private final BaseInfo base;
        private final Channel channel;

        Peer(String phone, JsonObject order) throws InterruptedException {
            JsonObject account = JsonParser.parseString(backend.account(phone)).getAsJsonObject();
            // Every message carries the room, the user id and the token taken from the backend's
            // account.
            base = BaseInfo.newBuilder().setRoomId(order.get("roomId").getAsLong())
                    .setUserId(account.get("userId").getAsLong()).setToken(account.get("token").getAsString()).build();
            channel = new Bootstrap().group(loop).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
                @Override
                protected void initChannel(SocketChannel ch) {
                    // The encoder handles outgoing messages and the decoder incoming ones; the
                    // last handler only collects.
                    ch.pipeline().addLast(new SocketMessageEncoder(), new SocketMessageDecoder(), new SimpleChannelInboundHandler<SocketMessage>() {
                        @Override
                        protected void channelRead0(ChannelHandlerContext ctx, SocketMessage message) {
                            got.add(message);
                        }
                    });
                }
            }).connect("127.0.0.1", 8899).sync().channel();
            // Registered before the entry handshake, so @After closes it even if the await fails.
            peers.add(this);
            send(PayloadType.CS_ENTER_ROOM, CSEnterRoom.getDefaultInstance());
            // The constructor returns only after the server has acknowledged the entry.
            await(PayloadType.SC_ENTER_ROOM);
        }

        void send(PayloadType type, MessageLite body) {
            // The payload is the body's bytes; the type tells the receiver how to parse them.
            channel.writeAndFlush(SocketMessage.newBuilder().setBaseInfo(base).setPayloadType(type).setPayload(body.toByteString()).build());
        }

        /** The body of the next message of that type, waiting for it while the app runs. */
        ByteString await(PayloadType type) {
            // The wait pumps the app's looper, so the app can answer while the peer waits.
            waitFor("peer gets " + type, () -> got.stream().anyMatch(message -> message.getPayloadType() == type));
            // Takes the oldest message of the type; removing it makes a later await wait for the
            // next one.
            SocketMessage message = got.stream().filter(m -> m.getPayloadType() == type).findFirst().get();
            got.remove(message);
            return message.getPayload();
        }

        void close() {
            channel.close();
            // A zero quiet period and timeout stop the loop thread at once.
            loop.shutdownGracefully(0, 0, TimeUnit.SECONDS);
        }
    }
}
