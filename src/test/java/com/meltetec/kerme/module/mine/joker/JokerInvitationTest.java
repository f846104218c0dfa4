/*
 * Checks the invitation tab as the seeded joker: the apprentice list for this week, for today and
 * for ranges picked on the calendar dialog, the toast when nothing is picked, and the reload on
 * returning to the tab. openInvitations must run first. It sets page and waits until the seeded
 * apprentice's row is laid out, which every later lookup relies on.
 */
package com.meltetec.kerme.module.mine.joker;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.module.mine.joker.fragment.JokerInvitationFragment;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The apprentices of this week, of today, of a picked range of one or two dates; an empty pick refused. */
public class JokerInvitationTest extends JokerPageTest {

    private final LocalDate today = LocalDate.now();
    private View page;

    private RecyclerView list() {
        return page.findViewById(R.id.invitation_detail_rcy);
    }

    private String label() {
        return text(page.findViewById(R.id.time_date_select_tv));
    }

    private void openInvitations() {
        openMine();
        page = openTab(R.id.radio_invite, JokerInvitationFragment.class).getView();
        waitFor("apprentice", () -> row(list(), "阿南") != null);
    }

    /** Picks the dates on the calendar and confirms. */
    private void pick(LocalDate... dates) {
        tap(page.findViewById(R.id.time_date_select_tv));
        Dialog dialog = Screen.dialogs().get(0);
        for (LocalDate date : dates) {
            tapDate(dialog.findViewById(R.id.calendar_view), date);
        }
        tap(dialog.findViewById(R.id.time_date_select_confirm_tv));
    }

    @Test
    public void thisWeekTodayAndAPickedRange() {
        openInvitations();
        List<LocalDate> week = JokerUtil.getWeekDatas(today);
        assertEquals(week.get(0) + " - " + week.get(6), label());
        // The single row's texts come in display order: name, ID, commission, then an invitation
        // date that must equal today.
        assertEquals(List.of(List.of("阿南", "ID: 10004", "获得¥50佣金", "邀请时间：" + today)), rows(list()));

        tap(page.findViewById(R.id.time_today_tv));
        assertEquals(today + " - " + today, label());
        waitFor("today's apprentice", () -> row(list(), "阿南") != null);

        LocalDate from = otherWeek(), to = from.plusDays(1);
        // The later date is tapped first, yet the label still reads from then to, so the page
        // orders the two ends itself.
        pick(to, from);
        assertEquals(from + " - " + to, label());
        // otherWeek is a week away from today, so the apprentice invited today falls outside the
        // range and the list empties.
        waitFor("none then", () -> list().getChildCount() == 0);

        // A single tapped date gives a one-day range with both ends today.
        pick(today);
        assertEquals(today + " - " + today, label());
        waitFor("the picked day's apprentice", () -> row(list(), "阿南") != null);
    }

    @Test
    public void emptyPickIsRefused() {
        openInvitations();
        String range = label();
        // Confirming with no date tapped is refused with a toast, and the label keeps the earlier
        // range.
        pick();
        assertEquals("请选择起始日期", ShadowToast.getTextOfLatestToast());
        assertEquals(range, label());
    }

    @Test
    public void showingTheTabAgainReloadsTheFirstPage() {
        openInvitations();
        // Going to the order tab and back reloads the list. The wait ends when no dialog is open,
        // and then the first row must again be the apprentice.
        tap(activity.findViewById(R.id.radio_order));
        tap(activity.findViewById(R.id.radio_invite));
        waitFor("reloaded", () -> Screen.dialogs().isEmpty());
        assertEquals("阿南", rows(list()).get(0).get(0));
    }
}
