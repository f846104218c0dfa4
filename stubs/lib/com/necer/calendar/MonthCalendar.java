// Stand-in for the NCalendar month view (com.necer.calendar.MonthCalendar): a six-week grid,
// Monday first, drawn cell by cell through the CalendarPainter; a tap checks a date, a sideways
// fling turns the month.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.joda.time.LocalDate;

public class MonthCalendar extends BaseCalendar {

    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    private final GestureDetector mGestureDetector;
    private final RectF mRectF = new RectF();

    public MonthCalendar(Context context) {
        this(context, null);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int column = (int) (e.getX() * COLUMNS / getWidth());
                int row = (int) (e.getY() * ROWS / getHeight());
                if (column >= 0 && column < COLUMNS && row >= 0 && row < ROWS) {
                    onClickDate(getFirstGridDate().plusDays(row * COLUMNS + column));
                }
                return true;
            }

            // A sideways fling jumps straight to the next or previous month here, while
            // NCalendar's own calendar is a ViewPager whose month pages follow the finger as they
            // are dragged.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                toPage(mPageMonth.plusMonths(velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    /**
     * The Monday on or before the first of the shown month.
     */
    private LocalDate getFirstGridDate() {
        return mPageMonth.minusDays(mPageMonth.getDayOfWeek() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cell = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(cell * COLUMNS, widthMeasureSpec), resolveSize(cell * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCalendarPainter == null) {
            return;
        }
        LocalDate today = LocalDate.now();
        LocalDate first = getFirstGridDate();
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            LocalDate date = first.plusDays(i);
            float left = (i % COLUMNS) * cellWidth;
            float top = (i / COLUMNS) * cellHeight;
            mRectF.set(left, top, left + cellWidth, top + cellHeight);
            if (!date.withDayOfMonth(1).equals(mPageMonth)) {
                mCalendarPainter.onDrawLastOrNextMonth(canvas, mRectF, date, mTotalCheckedDateList);
            } else if (date.equals(today)) {
                mCalendarPainter.onDrawToday(canvas, mRectF, date, mTotalCheckedDateList);
            } else {
                mCalendarPainter.onDrawCurrentMonthOrWeek(canvas, mRectF, date, mTotalCheckedDateList);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
