package com.meltetec.kerme.module.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.chat.activity.ChatActivity;
import com.meltetec.kerme.module.chat.activity.ChatWaitingActivity;
import com.meltetec.kerme.module.chat.manager.LongLiveManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

/** The order cancelled in the room and the socket rules of the chat room, entered as the buyer from the waiting room once the joker accepts. */
public class ChatRoomLongLiveTest extends BookedRoomTest {

    private final LongLiveManager socket = LongLiveManager.getInstance();
    private ActivityController<ChatActivity> room;

    private ChatActivity enterChatRoom() {
        book();
        ChatWaitingActivity waiting = launch(ChatWaitingActivity.class, waitingIntent());
        // The joker accepts only after the waiting room's presenter has entered the room, so the
        // acceptance is what moves the app on.
        waitEntered("ChatWatingPresenter");
        backend.call(JOKER, "order/recieveOrder", Map.of("orderId", orderId), null);
        // Accepting finishes the waiting room, which has started the chat room.
        waitFor("chat room started", waiting::isFinishing);
        // The chat room is built from the intent the waiting room started, and kept so destroyRoom
        // can take it down.
        room = Robolectric.buildActivity(ChatActivity.class, shadowOf(waiting).getNextStartedActivity()).setup();
        waitEntered("ChatPresenter");
        return room.get();
    }

    /** Android destroys a finished room: the presenter leaves and closes the socket. */
    @After
    public void destroyRoom() {
        if (room != null) {
            room.pause().stop().destroy();
            // The socket is shared by the whole process, so the next test must not find it still
            // connected.
            waitFor("socket closed", () -> !socket.isLoneLiveConnected());
        }
    }

    @Test
    public void c15OrderCancelledInTheRoomShowsTheDialogAndLeaves() {
        ChatActivity chat = enterChatRoom();
        // The joker cancels; the buyer's room gets the notice over the socket.
        backend.call(JOKER, "order/cancelV2", Map.of("orderId", orderId, "cancelType", "negative", "cancelReason", "话题主拒绝订单"), null);
        waitFor("cancel notice", () -> Screen.visibleTexts(chat).contains("话题主已经取消此次订单，下单金额会返回到你的账户中"));
        // Taps the newest dialog, which is the cancel notice.
        tap(Screen.dialogs().get(Screen.dialogs().size() - 1).findViewById(R.id.dialog_positive_btn));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void eachDroppedLinkReconnectsAfterASecond() {
        enterChatRoom();
        // a link that came up again starts the backoff (1 s, 10 s, 60 s, 2 min, 10 min) from its first step
        for (long delay : new long[]{1000, 1000, 1000}) {
            // Each round drops a link that came up again, so every reconnect is expected after the
            // first step of the backoff, 1000 ms.
            socket.disconnectLongLive();
            waitFor("link down", () -> !socket.isLoneLiveConnected());
            // At 999 ms of looper clock the link must still be down. Screen.settle below runs real
            // time without moving that clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay - 1));
            Screen.settle(100);
            assertFalse("reconnected before " + delay + " ms", socket.isLoneLiveConnected());
            // The one last millisecond reaches the delay, and the reconnect is then expected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            waitFor("reconnect after " + delay + " ms", socket::isLoneLiveConnected);
        }
    }
}
