/*
 * Drives the chat waiting room end to end against the backend that BookedRoomTest sets up. Each
 * test books an order, launches ChatWaitingActivity with the room info, and waits on the
 * presenter's tag. It then takes one way out: the joker accepts, the user cancels, the countdown
 * runs out, or the user presses back. Afterwards it checks the screen, the order status and the
 * shared LongLiveManager socket. Every path ends with the activity finishing, and all but
 * acceptance also close the socket, so the next test starts without an open connection.
 */
package com.meltetec.kerme.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.chat.activity.ChatActivity;
import com.meltetec.kerme.module.chat.activity.ChatWaitingActivity;
import com.meltetec.kerme.module.chat.manager.LongLiveManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** The waiting room after booking, and its countdown. */
public class ChatWaitingActivityTest extends BookedRoomTest {

    private static final String TAG = "ChatWatingPresenter";

    /**
     * Booking must come first, because waitingIntent() and the later checks read the orderId and
     * roomInfo it fills in.
     */
    private ChatWaitingActivity openWaitingRoom() {
        book();
        ChatWaitingActivity waiting = launch(ChatWaitingActivity.class, waitingIntent());
        waitEntered(TAG);
        return waiting;
    }

    /**
     * Leaving counts as done only once the activity is finishing and the long-lived socket reports
     * disconnected, since the socket is shared across tests.
     */
    private void waitLeft(ChatWaitingActivity waiting) {
        waitFor("screen closed", waiting::isFinishing);
        waitFor("socket closed", () -> !LongLiveManager.getInstance().isLoneLiveConnected());
    }

    @Test
    public void c1JokerAcceptingTakesTheWaitingRoomToTheChatRoom() {
        ChatWaitingActivity waiting = openWaitingRoom();
        waitFor("joker info", () -> Screen.visibleTexts(waiting).contains("柚子"));
        assertEquals(R.drawable.level_v5, shadowOf(((ImageView) waiting.findViewById(R.id.joker_level_iv)).getDrawable()).getCreatedFromResId());
        // The pattern accepts only 4:50 to 4:59, so the booked room's countdown must be read
        // within ten seconds below five minutes.
        assertTrue(((TextView) waiting.findViewById(R.id.time_remain_tv)).getText().toString().matches("4:5\\d"));

        // The joker accepts the order through the backend, and the waiting room must react to that
        // by starting ChatActivity with the order, sign and room id.
        backend.call(JOKER, "order/recieveOrder", Map.of("orderId", orderId), null);
        waitFor("chat room started", waiting::isFinishing);
        assertEquals("已接单，进入聊天", ShadowToast.getTextOfLatestToast());
        Intent chat = shadowOf(waiting).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(orderId, chat.getStringExtra(ChatActivity.EXTRA_ORDER_ID));
        assertEquals(sign, chat.getStringExtra(ChatActivity.EXTRA_USER_SIGN));
        assertTrue(chat.getStringExtra(ChatActivity.EXTRA_ROOM_INFO).contains("\"roomId\":" + roomInfo.get("roomId").getAsLong()));
        // the socket stays open for the chat room
        assertTrue(LongLiveManager.getInstance().isLoneLiveConnected());
        assertEquals("accepted", orderStatus());
    }

    @Test
    public void c2CancelFromTheWaitingRoomCancelsTheOrderAndLeaves() {
        ChatWaitingActivity waiting = openWaitingRoom();
        tap(waiting.findViewById(R.id.order_cancel_btn));
        // The confirm dialog must appear before anything is cancelled; the order is cancelled only
        // after its positive button is tapped.
        assertTrue(Screen.visibleTexts(waiting).contains("订单取消后，K币会返还到账户。切勿频繁取消，否则会影响您的正常下单。"));
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        waitLeft(waiting);
        assertEquals("canceled", orderStatus());
        // After the cancel, the wallet's p field must be back to 500, matching the refund the
        // dialog text promises.
        assertEquals(500, data(backend.call(USER, "user/wallet/info", null, null)).get("p").getAsInt());
    }

    @Test
    public void c3TimeRunningOutCancelsTheOrderAndShowsTheTimeoutDialog() {
        ChatWaitingActivity waiting = openWaitingRoom();
        // Idling the main looper's clock one second past countDown makes the timer expire without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(roomInfo.get("countDown").getAsLong() + 1000));
        assertTrue(Screen.visibleTexts(waiting).contains("对方未及时接单，订单已自动取消"));
        waitFor("auto cancel", () -> "canceled".equals(orderStatus()));
        // the server's cancel notice that follows is left to the dialog
        Screen.settle(300);
        // Neither the timeout nor the server's cancel notice may close the screen; only tapping
        // the dialog's button does.
        assertFalse(waiting.isFinishing());
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        waitLeft(waiting);
    }

    @Test
    public void c4BackLeavesTheRoomAndKeepsTheOrder() {
        ChatWaitingActivity waiting = openWaitingRoom();
        tap(waiting.findViewById(R.id.back_iv));
        waitLeft(waiting);
        // Going back leaves the order untouched, so it is still waiting for a joker.
        assertEquals("notAccepted", orderStatus());
    }

    @Test
    public void countdownShowsUncappedMinutesAndPaddedSeconds() {
        book();
        // 3,605,500 ms is 3605.5 s, which is 60 min 5.5 s, so the display truncates the seconds to
        // 60:05 and does not cap the minutes at 59.
        roomInfo.addProperty("countDown", 3_605_500L);
        ChatWaitingActivity waiting = launch(ChatWaitingActivity.class, waitingIntent());
        TextView remain = waiting.findViewById(R.id.time_remain_tv);
        assertEquals("60:05", remain.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After 6 s, 3599.5 s remain, which shows as 59:59; after 59 more, 3540.5 s remain, which
        // shows as 59:00.
        assertEquals("59:59", remain.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("59:00", remain.getText().toString());
        // leave, so the shared socket is closed before the next test
        tap(waiting.findViewById(R.id.back_iv));
    }
}
