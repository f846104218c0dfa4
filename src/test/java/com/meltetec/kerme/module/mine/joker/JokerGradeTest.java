/*
 * Drives the settlement tab of the mine page as the seeded joker. A taken and completed order plus
 * the seeded apprentice raise this week's growth and income, and the week label follows whatever
 * day the calendar dialog picks. Each test runs openSettlement first, which stores the tab's root
 * view in page; every later lookup goes through that view or the activity. Expected labels come
 * from range, so they only match while JokerUtil.getWeekDatas yields at least seven dates.
 */
package com.meltetec.kerme.module.mine.joker;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.module.mine.joker.fragment.JokerGradeFragment;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.List;

/** The growth bar, the week's detail list, another week picked on the calendar (its Monday to Sunday), this week. */
public class JokerGradeTest extends JokerPageTest {

    /**
     * Root view of the settlement fragment; it is null until openSettlement runs, so every helper
     * below needs that call first.
     */
    private View page;

    private void openSettlement() {
        openMine();
        page = openTab(R.id.radio_settlement, JokerGradeFragment.class).getView();
    }

    /**
     * Expected label: entries 0 and 6 of the week list joined by " - ", the same form the page is
     * asserted to show.
     */
    private String range(LocalDate day) {
        List<LocalDate> week = JokerUtil.getWeekDatas(day);
        return week.get(0) + " - " + week.get(6);
    }

    /** The texts of the day's row of the detail list, scrolled to it. */
    private List<String> dayRow(LocalDate day) {
        RecyclerView list = page.findViewById(R.id.grade_detail_rcy);
        // Joda's getDayOfWeek runs from 1 for Monday to 7 for Sunday, so Monday scrolls to
        // position 0 and Sunday to 6. The row may still not be laid out, hence the wait.
        list.scrollToPosition(day.getDayOfWeek() - 1);
        waitFor("row " + day, () -> row(list, day.toString()) != null);
        // The rows list and the list's children share indices, so the child's index picks out its
        // texts.
        return rows(list).get(list.indexOfChild(row(list, day.toString())));
    }

    @Test
    public void growthBarAndTheWeeksDetail() {
        // The joker takes the order and the user completes it ahead before the page opens, so its
        // income is already on the server when the tab loads.
        String orderId = placeOrder(LocalDate.now().plusDays(1), "01:00");
        call(JOKER, "order/recieveOrder", "orderId", orderId);
        call(USER, "order/completedAhead", "orderId", orderId);
        openSettlement();
        // this week: the seeded apprentice (3 growth points) and the order's income (5 points)
        waitFor("growth", () -> "8".equals(text(page.findViewById(R.id.grade_growth_value_tv))));
        waitFor("total income", () -> "¥30".equals(text(activity.findViewById(R.id.totol_grade_tv))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.totol_grade_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.joker_sign_ll).getVisibility());
        ViewGroup levels = page.findViewById(R.id.grade_growth_level_hint_layout);
        // Eight level hints are expected; the last one, at index 7, shows 3600.
        assertEquals(8, levels.getChildCount());
        assertEquals(List.of("3600"), Screen.texts(levels.getChildAt(7)));

        waitFor("total", () -> "8".equals(text(page.findViewById(R.id.detail_desc_hint_tv))));
        assertEquals("总计", text(page.findViewById(R.id.detail_title_hint_tv)));
        assertEquals(range(LocalDate.now()), text(page.findViewById(R.id.time_date_select_tv)));
        List<String> today = dayRow(LocalDate.now());
        // A row's texts run label then value, so each value is the entry right after its label.
        assertEquals("¥30", today.get(today.indexOf("订单收入") + 1));
        assertEquals("1个", today.get(today.indexOf("介绍") + 1));
    }

    @Test
    public void pickedDayGivesItsMondayToSundayThenThisWeek() {
        openSettlement();
        // the grid's first Sunday, then the Monday after it
        for (LocalDate day : List.of(gridStart().plusDays(6), gridStart().plusDays(7))) {
            tap(page.findViewById(R.id.time_date_select_tv));
            Dialog dialog = Screen.dialogs().get(0);
            tapDate(dialog.findViewById(R.id.calendar_view), day);
            tap(dialog.findViewById(R.id.time_date_select_confirm_tv));
            assertEquals(range(day), text(page.findViewById(R.id.time_date_select_tv)));
            // This only waits for the picked day's row to appear; its texts are not checked.
            dayRow(day);
        }

        tap(page.findViewById(R.id.time_this_week_tv));
        assertEquals(range(LocalDate.now()), text(page.findViewById(R.id.time_date_select_tv)));
        // No order is placed in this test, so this week's total is the seeded 3 rather than 8.
        waitFor("this week's total", () -> "3".equals(text(page.findViewById(R.id.detail_desc_hint_tv))));
    }
}
