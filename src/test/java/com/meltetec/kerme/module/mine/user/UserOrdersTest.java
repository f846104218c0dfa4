/*
 * Tests the user's order list on the mine page. book, bookAndAccept and call create orders and
 * move them through their states directly on the backend, acting as USER or as the joker's phone.
 * openMine runs after that, so each list loads with the prepared orders. shownList finds the order
 * list that is visible, which differs per status tab, and row forces a layout so a position's
 * holder exists before its texts and buttons are read. Expected times come from order, which looks
 * the order up in the user's all-status list on the backend, so screen and server values are
 * compared directly.
 */
package com.meltetec.kerme.module.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hr.xz.hratingbar.HrRatingBar;
import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.chat.activity.ChatActivity;
import com.meltetec.kerme.module.main.MainActivity;
import com.meltetec.kerme.module.mine.MineFragment;
import com.meltetec.kerme.module.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user's orders on the mine page, by status, and what each row offers. */
public class UserOrdersTest extends AppTest {

    private static final String USER = "13800000001";
    private static final String JOKER = "13900000001";

    /**
     * openMine sets this, and shownList and the intent checks search its window.
     */
    private MainActivity main;

    @Test
    public void tabsListOrdersByStatus() {
        // The closed order is booked first, so the open one is the newer of the two.
        long closed = book(USER);
        call(USER, "order/cancelV2", "orderId", closed, "cancelType", "positive", "cancelReason", "test");
        long open = book(USER);
        RecyclerView all = openMine(USER);
        waitFor("both orders", () -> all.getAdapter().getItemCount() == 2);

        tap(main.findViewById(R.id.radio_order_new));
        RecyclerView fresh = shownList();
        // The check fresh != all makes the wait pass only when the new tab's own list is the one
        // shown.
        waitFor("the new order", () -> fresh != all && fresh.getAdapter().getItemCount() == 1);
        assertTrue(Screen.texts(row(fresh, 0)).contains("下单时间:" + payTime(open)));

        tap(main.findViewById(R.id.radio_order_close));
        RecyclerView ended = shownList();
        waitFor("the closed order", () -> ended != fresh && ended.getAdapter().getItemCount() == 1);
        assertTrue(Screen.texts(row(ended, 0)).contains("下单时间:" + payTime(closed)));
    }

    @Test
    public void eachStatusHasItsRow() {
        // Orders are booked oldest first and listed newest first. The rows are therefore waiting,
        // accepted, canceled, commented, notComment, then terminated.
        long terminated = bookAndAccept();
        call(USER, "order/cancelV2", "orderId", terminated, "cancelType", "cancel_after_acceptance", "cancelReason", "test");
        long notComment = bookAndAccept();
        call(USER, "order/completedAhead", "orderId", notComment);
        long commented = bookAndAccept();
        call(USER, "order/completedAhead", "orderId", commented);
        call(USER, "order/comment", "orderId", commented, "rank", 4, "content", "很好");
        long canceled = book(USER);
        call(USER, "order/cancelV2", "orderId", canceled, "cancelType", "positive", "cancelReason", "test");
        long accepted = bookAndAccept();
        long waiting = book(USER);
        RecyclerView list = openMine(USER);
        waitFor("six orders", () -> list.getAdapter().getItemCount() == 6);

        View row = row(list, 0);
        List<String> texts = Screen.texts(row);
        assertTrue(texts.toString(), texts.contains("下单时间:" + payTime(waiting)));
        // The accept countdown started at booking a moment ago, so it reads 4 or 5 minutes left.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("接单倒计时：[45]:\\d\\d")));
        // the take button (with the price on it) is the joker's
        assertEquals(View.GONE, row.findViewById(R.id.order_take_btn).getVisibility());
        // A waiting order offers its delete icon, while the accepted row below has it GONE.
        assertTrue(row.findViewById(R.id.order_delete_iv).isShown());

        row = row(list, 1);
        assertTrue(Screen.texts(row).contains("接单时间:" + order(accepted).get("acceptTime").getAsString()));
        assertTrue(row.findViewById(R.id.enter_room_btn).isShown());
        assertEquals(View.GONE, row.findViewById(R.id.order_delete_iv).getVisibility());

        assertTrue(Screen.texts(row(list, 2)).contains("取消时间:" + order(canceled).get("canceledTime").getAsString()));

        row = row(list, 3);
        // A finished row shows the to time of the order's first booked slot as its end.
        String end = order(commented).getAsJsonArray("orderTimeList").get(0).getAsJsonObject().get("to").getAsString();
        assertTrue(Screen.texts(row).contains("结束时间:" + end));
        // The rank of 4 sent with the comment shows as four selected stars.
        assertEquals(4f, ((HrRatingBar) row.findViewById(R.id.comment_raingBar)).getStarSelectedNum(), 0f);

        row = row(list, 4);
        end = order(notComment).getAsJsonArray("orderTimeList").get(0).getAsJsonObject().get("to").getAsString();
        assertTrue(Screen.texts(row).contains("结束时间:" + end));
        assertTrue(row.findViewById(R.id.comment_btn).isShown());

        assertTrue(Screen.texts(row(list, 5)).contains("异常终止时间:" + order(terminated).get("exceptionTerminatedTime").getAsString()));
    }

    @Test
    public void refreshKeepsTheFirstPage() {
        // A separate phone keeps USER's orders out of this list. 21 orders are one more than the
        // first page holds.
        String rich = "13800000003";
        for (int i = 0; i < 20; i++) {
            book(rich);
        }
        long newest = book(rich);
        RecyclerView list = openMine(rich);
        // Only 20 of the 21 orders load, and the newest comes first.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
        assertTrue(Screen.texts(row(list, 0)).contains("下单时间:" + payTime(newest, rich)));

        // back on the tab, the list is asked again with the cursor of the page on screen
        tap(main.findViewById(R.id.radio_order_new));
        tap(main.findViewById(R.id.radio_order_all));
        Screen.settle(500);
        // After leaving and returning to the tab, the list must again hold the same first page.
        waitFor("the first page again", () -> list.getAdapter().getItemCount() == 20);
        assertTrue(Screen.texts(row(list, 0)).contains("下单时间:" + payTime(newest, rich)));
    }

    @Test
    public void cancelAWaitingOrderRefreshesTheList() {
        long waiting = book(USER);
        RecyclerView list = openMine(USER);
        waitFor("the order", () -> list.getAdapter().getItemCount() == 1);
        // press waits past the row buttons' double-tap guard before tapping.
        press(row(list, 0).findViewById(R.id.order_delete_iv));
        Dialog dialog = Screen.dialogWith(R.id.cancel_order_content_tv);
        assertTrue(Screen.visibleTexts(null).contains("订单取消后，K币会返还到账户。切勿频繁取消，否则会影响您的正常下单。"));

        tap(dialog.findViewById(R.id.dialog_positive_btn));
        waitFor("the cancel", () -> "已成功取消订单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // The same row now shows the cancel time that the server stored.
        waitFor("the cancelled row", () -> Screen.texts(row(list, 0)).contains("取消时间:" + order(waiting).get("canceledTime").getAsString()));
    }

    @Test
    public void aWaitingOrderAsksNothingMoreAfterLogout() {
        book(USER);
        RecyclerView list = openMine(USER);
        waitFor("the order", () -> list.getAdapter().getItemCount() == 1);
        SettingsActivity settings = launch(SettingsActivity.class);
        tap(settings.findViewById(R.id.logout_layout));
        List<Dialog> shown = Screen.dialogs();
        // Confirms the most recently added dialog, the logout confirmation.
        tap(shown.get(shown.size() - 1).findViewById(R.id.dialog_positive_btn));
        // The mine fragment leaving the activity marks the return to home.
        waitFor("home", () -> main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof MineFragment));
        int asked = backend.requests("order/user/list");
        // past the order's accept countdown, which the gone page no longer follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Screen.settle(300);
        // The count taken before the clock moved must be unchanged, so no order list request was
        // made after logout.
        assertEquals(asked, backend.requests("order/user/list"));
    }

    @Test
    public void enterRoomStartsTheChatRoom() {
        long accepted = bookAndAccept();
        RecyclerView list = openMine(USER);
        waitFor("the order", () -> list.getAdapter().getItemCount() == 1);
        press(row(list, 0).findViewById(R.id.enter_room_btn));
        // peek leaves the intent in place for getNextStartedActivity below.
        waitFor("the chat room", () -> shadowOf(main).peekNextStartedActivity() != null);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(accepted), intent.getStringExtra(ChatActivity.EXTRA_ORDER_ID));
        // The signature is asked for again from the backend, so the test expects the same value
        // for repeated requests on an order.
        String sign = data(call(USER, "room/rtc/sg", "orderId", accepted)).get("s").getAsString();
        assertEquals(sign, intent.getStringExtra(ChatActivity.EXTRA_USER_SIGN));
        JsonObject room = JsonParser.parseString(intent.getStringExtra(ChatActivity.EXTRA_ROOM_INFO)).getAsJsonObject();
        // The room id comes from the server's order, and 20001 is the joker every booking here
        // uses.
        assertEquals(order(accepted).get("roomId").getAsLong(), room.get("roomId").getAsLong());
        assertEquals("20001", room.get("jokerId").getAsString());
    }

    @Test
    public void commentWithStarsAndTextThenViewIt() {
        long ended = bookAndAccept();
        call(USER, "order/completedAhead", "orderId", ended);
        RecyclerView list = openMine(USER);
        waitFor("the order", () -> list.getAdapter().getItemCount() == 1);
        press(row(list, 0).findViewById(R.id.comment_btn));
        Dialog dialog = Screen.dialogWith(R.id.et_comment);
        assertEquals("请输入对导师的评价", ((EditText) dialog.findViewById(R.id.et_comment)).getHint().toString());

        HrRatingBar stars = dialog.findViewById(R.id.comment_raingBar);
        // Releasing at 70% of the bar's width is expected to select four stars, the rank the
        // server stores below.
        touchUp(stars, stars.getWidth() * 0.7f);
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("聊得很开心");
        tap(dialog.findViewById(R.id.dialog_positive_btn));
        waitFor("the comment", () -> "已提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals(4, order(ended).get("rank").getAsInt());
        // Once the list reloads, the row gains the comment part that only commented rows have.
        waitFor("the commented row", () -> row(list, 0).findViewById(R.id.comment_part_layout) != null);

        // the commented row shows the comment
        press(row(list, 0).findViewById(R.id.comment_part_layout));
        Dialog view = Screen.dialogWith(R.id.comment_content_tv);
        assertEquals("聊得很开心", ((TextView) view.findViewById(R.id.comment_content_tv)).getText().toString());
        assertEquals(4f, ((HrRatingBar) view.findViewById(R.id.comment_raingBar)).getStarSelectedNum(), 0f);
        tap(view.findViewById(R.id.dialog_positive_btn));
        assertFalse(view.isShowing());
    }

    @Test
    public void emptyCommentIsRefused() {
        long ended = bookAndAccept();
        call(USER, "order/completedAhead", "orderId", ended);
        RecyclerView list = openMine(USER);
        waitFor("the order", () -> list.getAdapter().getItemCount() == 1);
        press(row(list, 0).findViewById(R.id.comment_btn));
        Dialog dialog = Screen.dialogWith(R.id.et_comment);
        tap(dialog.findViewById(R.id.dialog_positive_btn));
        Screen.settle(300);
        assertEquals("请输入对导师的评价", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The order is still notComment on the server, so nothing was submitted.
        assertEquals("notComment", order(ended).get("status").getAsString());
    }

    // ---- helpers

    /** Logs the phone's user in, opens the app on the mine tab and answers the shown order list. */
    private RecyclerView openMine(String phone) {
        login(phone);
        privacyAccepted();
        main = launch(MainActivity.class);
        tap(main.findViewById(R.id.rbtn_mine));
        // Polls because the order list appears only after the mine tab is laid out.
        waitFor("the order list", () -> shownList() != null);
        return shownList();
    }

    private RecyclerView shownList() {
        List<View> lists = new ArrayList<>();
        find(main.getWindow().getDecorView(), R.id.order_rcy, lists);
        // Returns the first shown match in tree order, or null while none is shown.
        return lists.isEmpty() ? null : (RecyclerView) lists.get(0);
    }

    /**
     * Collects every shown view with the id, depth-first. A view that is not shown prunes its
     * subtree, since isShown is false for all its descendants too.
     */
    private static void find(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then an exact measure and layout at the current size make the list bind
        // the holder now instead of on a later frame. The assertNotNull fails the test if the
        // position still has no holder.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }




    /** A tap on a row button: a person's taps are more than the app's double-tap guard apart. */
    private void press(View view) {
        // Moves the main looper's clock forward one second before tapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(view);
    }

    private static void touchUp(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Sends a single ACTION_UP at x and half the height, with no preceding down. The bar is
        // expected to choose the star from x.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(up);
        // Returns the obtained event to the pool once it has been dispatched.
        up.recycle();
    }

    // ---- the other side, through the stand-in backend

    /** Books the joker's next free 15 minutes for the phone's user, as the booking job does. */
    private long book(String phone) {
        Screen.settle(20); // a new order's time is its cursor: two orders a millisecond apart at least
        // Takes the first free slot of joker 20001 for one segment.
        JsonElement slot = data(call(phone, "joker/timetable/availableTimeList", "jokerId", 20001, "segmentCount", 1))
                .getAsJsonArray("orderTimeList").get(0);
        // Goes three levels deep into topicList, through the first main topic, its first category
        // and that category's first topic, and keeps that topic's id.
        String topic = data(call(phone, "joker/topic/list", "jokerId", 20001)).getAsJsonArray("topicList").get(0).getAsJsonObject()
                .getAsJsonArray("subTopic").get(0).getAsJsonObject().getAsJsonArray("subTopic").get(0).getAsJsonObject().get("id").getAsString();
        String body = "{\"jokerId\":\"20001\",\"orderTimeList\":[" + slot + "],\"topicList\":[\"" + topic + "\"]}";
        // checked fails the test unless the answer's code is 0. The new id is read from
        // data.orderId.
        return data(checked(backend.call(phone, "order/placeOrderV3", null, body))).get("orderId").getAsLong();
    }

    /** Books the joker's next free 15 minutes, which start now, and the joker takes the order: it is in progress. */
    private long bookAndAccept() {
        long id = book(USER);
        // The joker's phone accepts the order, which makes it in progress for USER.
        call(JOKER, "order/recieveOrder", "orderId", id);
        return id;
    }

    private JsonObject order(long id) {
        return order(id, USER);
    }

    private JsonObject order(long id, String phone) {
        // Searches the content array of the phone's all-status list.
        for (JsonElement each : data(call(phone, "order/user/list", "status", "all")).getAsJsonArray("content")) {
            if (each.getAsJsonObject().get("id").getAsLong() == id) {
                return each.getAsJsonObject();
            }
        }
        // Fails the test instead of returning null when the id is absent.
        throw new AssertionError("no order " + id);
    }

    private String payTime(long id) {
        return payTime(id, USER);
    }

    private String payTime(long id, String phone) {
        return order(id, phone).get("payTime").getAsString();
    }

    private String call(String phone, String path, Object... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Arguments come as key, value pairs, and each value is turned into a string. For example,
        // 20001 becomes "20001". An odd count makes keyValues[i + 1] throw.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        }
        // No body is sent, so the params carry the whole request.
        return checked(backend.call(phone, path, params, null));
    }

    private static String checked(String answer) {
        // The full answer is the failure message, so a refused call shows what the backend
        // replied.
        assertEquals(answer, "0", JsonParser.parseString(answer).getAsJsonObject().get("code").getAsString());
        return answer;
    }

    private static JsonObject data(String envelope) {
        // Unwraps the data member of an answer. This fails if the answer is not a JSON object.
        return JsonParser.parseString(envelope).getAsJsonObject().getAsJsonObject("data");
    }
}
