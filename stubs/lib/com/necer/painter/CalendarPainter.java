// Stand-in for the NCalendar cell painter (com.necer.painter.CalendarPainter).
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * Draws one date cell of the calendar into rectF. The checked list holds every checked date,
 * earliest first, so a painter can tell a checked date and whether its neighbours are checked.
 */
public interface CalendarPainter {

    /**
     * The cell of today's date.
     */
    void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList);

    /**
     * A cell of the shown month, other than today.
     */
    void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList);

    /**
     * A cell of the previous or next month that fills the grid's first or last row.
     */
    void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList);
}
