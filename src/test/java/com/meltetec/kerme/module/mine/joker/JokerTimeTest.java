/*
 * Tests the schedule tab's timetable. The day is a list of hour rows, whose adapter position
 * equals the hour, and each row holds a nested list of 5-minute cells, twelve for :00 through :55.
 * A cell's state is read from the resource its background was created from. Breaks are preset on
 * the server with presetBreak and read back with breaks, and orders come from placeOrder. The
 * tests then tap cells to select a range, confirm it as a break, or open a booked cell's order
 * dialog. openSchedule must run first, since row, cell and state all go through page.
 */
package com.meltetec.kerme.module.mine.joker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.mine.joker.fragment.JokerTimeFragment;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.List;

/**
 * The day view of 5-minute cells and another date; closing order taking; a break over selected
 * cells, cancelling a break, a booked cell's order; the rules: cell states, the selection stopping at a
 * break forwards and backwards.
 */
public class JokerTimeTest extends JokerPageTest {

    /**
     * Background drawables for the four cell states; state returns one of these resource ids.
     */
    private static final int IDLE = R.drawable.shape_mine_time_idle, BOOKED = R.drawable.shape_mine_time_occupy,
            BREAK = R.drawable.shape_mine_time_disable, SELECTED = R.drawable.shape_mine_time_selected;

    private final LocalDate today = LocalDate.now(), tomorrow = today.plusDays(1);
    private View page;

    /** Opens the schedule tab; waits for today's table. */
    private void openSchedule() {
        openMine();
        page = openTab(R.id.radio_time, JokerTimeFragment.class).getView();
        // Row 3 being bound shows that today's table has loaded.
        waitFor("table", () -> row(3) != null);
    }

    private View row(int hour) {
        // Returns null while that hour's row is not bound, so callers wait on it.
        RecyclerView.ViewHolder holder = ((RecyclerView) page.findViewById(R.id.time_rcy)).findViewHolderForAdapterPosition(hour);
        return holder == null ? null : holder.itemView;
    }

    private View cell(int hour, int minute) {
        // minute / 5 indexes the hour's cells, from 0 at :00 to 11 at :55. getChildAt counts only
        // laid-out children, so the cell must be on screen.
        return ((RecyclerView) row(hour).findViewById(R.id.time_table_rcy)).getChildAt(minute / 5);
    }

    /** The cell's look: IDLE, BOOKED, BREAK or SELECTED. */
    private int state(int hour, int minute) {
        return shadowOf(cell(hour, minute).findViewById(R.id.item_content_tv).getBackground()).getCreatedFromResId();
    }

    private void presetBreak(String from, String to) {
        // Posts a JSON array holding one break for today. The end is inclusive, so 02:00:00 to
        // 02:09:59 covers the 02:00 and 02:05 cells.
        data(backend.call(JOKER, "joker/timetable/setBreakTime", null, "[{\"from\":\"" + today + " " + from + "\",\"to\":\"" + today + " " + to + "\"}]"));
    }

    private JsonArray breaks() {
        return call(JOKER, "joker/timetable/schedule", "date", today.toString()).getAsJsonArray("breakTimeList");
    }

    private void pickDate(LocalDate date) {
        tap(page.findViewById(R.id.time_date_select_tv));
        Dialog dialog = Screen.dialogs().get(0);
        ((DatePicker) dialog.findViewById(R.id.dp_dickdate)).updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        tap(dialog.findViewById(R.id.dialog_positive_btn));
        // The label is expected to show the date in LocalDate's toString form.
        waitFor("date " + date, () -> date.toString().equals(text(page.findViewById(R.id.time_date_select_tv))));
    }

    @Test
    public void dayViewShowsTheTimetableAndAnotherDate() {
        // This break covers the 02:00 and 02:05 cells and leaves 02:10 idle.
        presetBreak("02:00:00", "02:09:59");
        // Two back-to-back orders tomorrow, 01:00-01:15 and 01:15-01:30; today's 01:00 cell stays
        // idle.
        placeOrder(tomorrow, "01:15");
        placeOrder(tomorrow, "01:00");
        openSchedule();
        waitFor("today's break", () -> state(2, 0) == BREAK);
        assertEquals(today.toString(), text(page.findViewById(R.id.time_date_select_tv)));
        assertEquals("上午", text(row(0).findViewById(R.id.header_title_tv)));
        assertEquals("01:00-02:00", text(row(1).findViewById(R.id.time_bucket_tv)));
        assertEquals("55", text(cell(1, 55).findViewById(R.id.item_content_tv)));
        assertEquals(BREAK, state(2, 5));
        assertEquals(IDLE, state(2, 10));
        assertEquals(IDLE, state(1, 0));

        pickDate(tomorrow);
        waitFor("tomorrow's order", () -> state(1, 0) == BOOKED);
        assertEquals(BOOKED, state(1, 10));
        // 01:30 lies after both orders, so that cell is idle.
        assertEquals(IDLE, state(1, 30));
        assertEquals(IDLE, state(2, 0));
        // back to back: the cell at the first order's end belongs to the order that starts there
        tap(cell(1, 15));
        assertTrue(Screen.visibleTexts(null).contains("01:15-01:30"));
    }

    @Test
    public void switchClosesOrderTakingOnceConfirmed() {
        openSchedule();
        Switch open = page.findViewById(R.id.time_swith);
        // Order taking starts out open.
        waitFor("open", open::isChecked);
        tap(open);
        // The switch is still checked after the tap: it only changes once the dialog is confirmed.
        assertTrue(open.isChecked());
        assertTrue(Screen.visibleTexts(null).contains(activity.getString(R.string.order_close_content)));
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        waitFor("closed", () -> !open.isChecked());
        // After closing, the server reports jokerStatus 0.
        assertEquals(0, call(JOKER, "joker/timetable/schedule").get("jokerStatus").getAsInt());
    }

    @Test
    public void breakOverSelectedCells() {
        openSchedule();
        // A single tap selects one cell; cancel clears it and hides the option bar.
        tap(cell(3, 30));
        assertEquals(SELECTED, state(3, 30));
        tap(page.findViewById(R.id.time_select_cancel_tv));
        assertEquals(IDLE, state(3, 30));
        assertEquals(View.GONE, page.findViewById(R.id.time_select_opt_layout).getVisibility());

        // Two taps select from the first cell to the second, so 03:05 between them is selected
        // too.
        tap(cell(3, 0));
        tap(cell(3, 10));
        assertEquals(View.VISIBLE, page.findViewById(R.id.time_select_opt_layout).getVisibility());
        assertEquals(SELECTED, state(3, 5));
        tap(page.findViewById(R.id.time_select_confirm_tv));
        waitFor("break", () -> state(3, 10) == BREAK);
        assertEquals(BREAK, state(3, 0));
        assertEquals(IDLE, state(3, 15));
        assertEquals(View.GONE, page.findViewById(R.id.time_select_opt_layout).getVisibility());
        // The break ends at 03:14:59, the last second of the 03:10 cell, so 03:15 stays idle.
        assertEquals(today + " 03:14:59", breaks().get(0).getAsJsonObject().get("to").getAsString());
    }

    @Test
    public void cancelABreak() {
        presetBreak("04:00:00", "04:09:59");
        openSchedule();
        waitFor("break", () -> state(4, 5) == BREAK);
        // Tapping a break cell asks whether to cancel it, and confirming removes the break from
        // the server.
        tap(cell(4, 5));
        assertTrue(Screen.visibleTexts(null).contains("确定取消该休息时段吗？"));
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        waitFor("idle", () -> state(4, 0) == IDLE);
        assertEquals(0, breaks().size());
    }

    @Test
    public void bookedCellTakesTheOrderThenEntersTheRoom() {
        String orderId = placeOrder(tomorrow, "01:00");
        openSchedule();
        pickDate(tomorrow);
        waitFor("booked", () -> state(1, 5) == BOOKED);
        tap(cell(1, 5));
        assertTrue(Screen.visibleTexts(null).containsAll(List.of("订单-未接单", "01:00-01:15", "30", "接单")));
        // The order dialog's confirm is followed by a second dialog whose confirm is also needed
        // before the chat starts.
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        assertChatStartedFor(orderId);

        // The current adapter is kept so that a new one, after leaving the tab and coming back,
        // shows the table was rebuilt with the order now taken.
        Object before = ((RecyclerView) row(1).findViewById(R.id.time_table_rcy)).getAdapter();
        tap(activity.findViewById(R.id.radio_order));
        tap(activity.findViewById(R.id.radio_time));
        waitFor("reloaded", () -> ((RecyclerView) row(1).findViewById(R.id.time_table_rcy)).getAdapter() != before);
        tap(cell(1, 5));
        assertTrue(Screen.visibleTexts(null).containsAll(List.of("订单-已接单", "进入房间")));
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        assertChatStartedFor(orderId);
    }

    @Test
    public void selectionStopsAtABreakForwardsAndBackwards() {
        // One-cell breaks at 01:20 and 02:20 block the selections that follow.
        presetBreak("01:20:00", "01:24:59");
        presetBreak("02:20:00", "02:24:59");
        openSchedule();
        waitFor("breaks", () -> state(2, 20) == BREAK);
        tap(cell(1, 0));
        // Selecting 01:00 to 01:40 stops before the 01:20 break, so 01:15 is selected and 01:30 is
        // not.
        tap(cell(1, 40));
        assertEquals(SELECTED, state(1, 15));
        assertEquals(IDLE, state(1, 30));
        tap(page.findViewById(R.id.time_select_confirm_tv));
        waitFor("break forwards", () -> state(1, 0) == BREAK);
        assertEquals(IDLE, state(1, 40));
        // The new break is expected third in the server's list, ending at 01:19:59, just before
        // the preset break.
        assertEquals(today + " 01:19:59", breaks().get(2).getAsJsonObject().get("to").getAsString());

        // Backwards: 02:40 then 02:00 selects back only as far as 02:25, stopping after the 02:20
        // break.
        tap(cell(2, 40));
        tap(cell(2, 0));
        assertEquals(SELECTED, state(2, 25));
        assertEquals(IDLE, state(2, 15));
        tap(page.findViewById(R.id.time_select_confirm_tv));
        waitFor("break backwards", () -> state(2, 40) == BREAK);
        assertEquals(IDLE, state(2, 0));
        // The fourth break starts at 02:25:00, right after the preset one, while 02:00 stays idle.
        assertEquals(today + " 02:25:00", breaks().get(3).getAsJsonObject().get("from").getAsString());
    }
}
