/*
 * Exercises the orders tab of the mine page. Orders are placed and moved through their states on
 * the server with placeOrder and call, then the page is opened and the rows of the pager's three
 * lists are checked. Rows are found by a text they show, usually the order's 15-minute time span,
 * and texts returns that row's texts so that entry 3 can be checked for the cancel time once an
 * order closes. Time-dependent cases advance the main looper's clock, so the accept countdown and
 * its timeout run within the test.
 */
package com.meltetec.kerme.module.mine.joker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hr.xz.hratingbar.HrRatingBar;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The orders tab: all / new / closed, take, reject or cancel, accept countdown (end, scrolling, an order cancelled meanwhile), enter room, comment, view comment. */
public class JokerOrderTest extends JokerPageTest {

    /**
     * Orders are booked for tomorrow so each slot lies in the future when it is placed.
     */
    private final LocalDate tomorrow = LocalDate.now().plusDays(1);

    /** The list of the orders tab's page (0 all, 1 new, 2 closed) once it shows a row with that text. */
    private RecyclerView page(int index, String text) {
        ViewPager pager = activity.findViewById(R.id.vp_order);
        // The pager adapter's fragment at that index must already have a view, since getView() is
        // dereferenced directly.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.order_rcy);
        waitFor("row " + text, () -> row(list, text) != null);
        return list;
    }

    @Test
    public void tabsShowAllNewAndClosedOrders() {
        placeOrder(tomorrow, "01:00");
        // The user cancels the 02:00 order at once, so it should appear only under the closed tab,
        // while the 01:00 order stays new.
        call(USER, "order/cancelV2", "orderId", placeOrder(tomorrow, "02:00"), "cancelType", "positive");
        openMine();
        // The all page lists both orders: the helper waits for 01:00, then 02:00 is checked.
        assertTrue(row(page(0, "1:00 - 1:15"), "2:00 - 2:15") != null);

        TabLayout tabs = activity.findViewById(R.id.tl_tab);
        // The tab is tapped through its custom view's parent rather than through the custom view
        // itself.
        tap((View) tabs.getTabAt(2).getCustomView().getParent());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_order)).getCurrentItem());
        assertEquals(1, page(2, "2:00 - 2:15").getChildCount());
        tap((View) tabs.getTabAt(1).getCustomView().getParent());
        assertEquals(1, page(1, "1:00 - 1:15").getChildCount());
    }

    @Test
    public void takeOrderStartsTheChatRoom() {
        String orderId = placeOrder(tomorrow, "01:00");
        openMine();
        // "30 接单" is shown on an untaken order's row, so it serves both to wait for the list and
        // to find the row to tap.
        View row = row(page(0, "30 接单"), "30 接单");
        tap(row.findViewById(R.id.order_take_btn));
        // Confirming the take dialog leads to the chat screen for this order and a success toast.
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        assertChatStartedFor(orderId);
        assertEquals("已成功接单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectAndCancelAfterAcceptingReloadTheList() {
        placeOrder(tomorrow, "01:00");
        // The 02:00 order is taken before the page opens, so the list holds one new order and one
        // accepted order.
        call(JOKER, "order/recieveOrder", "orderId", placeOrder(tomorrow, "02:00"));
        openMine();
        RecyclerView all = page(0, "2:00 - 2:15");
        tap(row(all, "1:00 - 1:15").findViewById(R.id.order_delete_iv));
        // The confirm dialog warns that cancelling returns the user's payment; only the start of
        // that message is matched.
        assertTrue(Screen.visibleTexts(null).stream().anyMatch(text -> text.startsWith("订单取消后，用户下单金额会返回到用户账户")));
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        // A closed row's fourth text starts with the cancel time, which shows the list has
        // reloaded.
        waitFor("rejected", () -> texts(all, "1:00 - 1:15").get(3).startsWith("取消时间:"));
        assertEquals("已成功取消订单", ShadowToast.getTextOfLatestToast());

        // tapLater idles one second first, because a tap within 800 ms of the previous one is
        // ignored.
        tapLater(row(all, "2:00 - 2:15").findViewById(R.id.order_delete_iv));
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        waitFor("cancelled", () -> texts(all, "2:00 - 2:15").get(3).startsWith("取消时间:"));
    }

    @Test
    public void acceptCountdownEndShowsTimeoutAndReloads() {
        String orderId = placeOrder(tomorrow, "01:00");
        openMine();
        RecyclerView all = page(0, "30 接单");
        // The page is not told about this cancel; only the countdown running out should make it
        // react.
        call(USER, "order/cancelV2", "orderId", orderId, "cancelType", "auto"); // the server's accept window closes
        // Five minutes of looper time lets the row's countdown run out and raise the timeout
        // notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor("timeout notice", () -> Screen.visibleTexts(null).contains("订单超时"));
        assertTrue(Screen.visibleTexts(null).contains("知道了"));
        waitFor("reloaded", () -> texts(all, "1:00 - 1:15").get(3).startsWith("取消时间:"));
    }

    @Test
    public void countdownGoesOnWhenItsRowScrollsBackIntoView() throws InterruptedException {
        // Twelve orders, 10:00 through 21:00, fill more than the screen, so the newest one at
        // 21:00 can scroll out of view.
        for (int hour = 10; hour < 22; hour++) {
            placeOrder(tomorrow, hour + ":00");
            Thread.sleep(2); // the newest order lists first, when no two share a placing time
        }
        openMine();
        RecyclerView all = page(0, "21:00 - 21:15");
        // Two minutes pass on the looper while the 21:00 row is still visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Scrolling far down takes the 21:00 row out of the laid-out children, which the null
        // check confirms.
        all.scrollBy(0, 100_000);
        assertNull(row(all, "21:00 - 21:15"));
        all.scrollBy(0, -100_000);
        // Idling lays out the row again after scrolling back.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = texts(all, "21:00 - 21:15");
        // two minutes have gone by: the row goes on with the countdown, not from its start
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches("接单倒计时：[0-2]:\\d\\d")));
    }

    @Test
    public void anOrderTheUserCancelledDoesNotTimeOutLater() {
        String orderId = placeOrder(tomorrow, "01:00");
        openMine();
        RecyclerView all = page(0, "30 接单");
        // The user cancels while the page still shows the countdown for this order.
        call(USER, "order/cancelV2", "orderId", orderId, "cancelType", "positive");
        controller.pause().resume(); // the joker comes back to the app: the pages reload
        waitFor("reloaded", () -> texts(all, "1:00 - 1:15").get(3).startsWith("取消时间:"));
        // Five minutes is past the countdown, and the cancelled order must still raise no timeout
        // notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(Screen.visibleTexts(null).contains("订单超时"));
    }

    @Test
    public void enterRoomStartsTheChatRoom() {
        String orderId = placeOrder(tomorrow, "01:00");
        // Once the joker has taken the order, its row offers the enter-room button.
        call(JOKER, "order/recieveOrder", "orderId", orderId);
        openMine();
        tap(row(page(0, "1:00 - 1:15"), "1:00 - 1:15").findViewById(R.id.enter_room_btn));
        assertChatStartedFor(orderId);
    }

    @Test
    public void commentThenViewTheComment() {
        String orderId = placeOrder(tomorrow, "01:00");
        call(JOKER, "order/recieveOrder", "orderId", orderId);
        // The user completing ahead makes the order ready for the joker's comment.
        call(USER, "order/completedAhead", "orderId", orderId);
        openMine();
        RecyclerView all = page(0, "1:00 - 1:15");
        tap(row(all, "1:00 - 1:15").findViewById(R.id.comment_btn));
        Dialog dialog = Screen.dialogs().get(0);
        assertEquals("请输入对用户的评价", ((EditText) dialog.findViewById(R.id.et_comment)).getHint().toString());
        View stars = dialog.findViewById(R.id.comment_raingBar);
        // An up event at 70% of the bar's width sets the rating that the viewing step later
        // expects to read back as 4 stars.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 1, 0));
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("聊得很开心");
        tap(dialog.findViewById(R.id.dialog_positive_btn));
        // The row gains comment_part_layout only after the comment is stored and the list reloads.
        waitFor("commented row", () -> row(all, "1:00 - 1:15").findViewById(R.id.comment_part_layout) != null);
        assertEquals("已提交成功", ShadowToast.getTextOfLatestToast());

        // tapLater gets past the 800 ms tap guard that follows the submit tap.
        tapLater(row(all, "1:00 - 1:15").findViewById(R.id.comment_part_layout));
        assertTrue(Screen.visibleTexts(null).contains("聊得很开心"));
        // A delta of 0 demands that the viewed rating equal 4 exactly.
        assertEquals(4f, ((HrRatingBar) Screen.dialogs().get(0).findViewById(R.id.comment_raingBar)).getStarSelectedNum(), 0);
    }

    /** The texts of the row that shows the order time. */
    private static List<String> texts(RecyclerView list, String time) {
        // Only laid-out rows are scanned, so an order that is not on screen gives an empty list.
        for (List<String> row : rows(list)) {
            if (row.contains(time)) {
                return row;
            }
        }
        return List.of();
    }
}
