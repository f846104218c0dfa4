// Stand-in for the NCalendar calendar base (com.necer.calendar.BaseCalendar): the checked dates,
// the shown month, the painter and the listener.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.enumeration.MultipleCountModel;
import com.necer.listener.OnCalendarMultipleChangedListener;
import com.necer.painter.CalendarPainter;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * NCalendar's BaseCalendar is a ViewPager of month pages; this stub is one plain View that only
 * tracks the shown month and the checked dates.
 */
public abstract class BaseCalendar extends View {

    private CheckModel mCheckModel = CheckModel.SINGLE;
    private int mMultipleCount = Integer.MAX_VALUE;
    private MultipleCountModel mMultipleCountModel = MultipleCountModel.FULL_REMOVE_FIRST;
    private OnCalendarMultipleChangedListener mOnCalendarMultipleChangedListener;
    protected CalendarPainter mCalendarPainter;
    /**
     * Every checked date, earliest first.
     */
    protected final List<LocalDate> mTotalCheckedDateList = new ArrayList<>();
    /**
     * The first day of the shown month.
     */
    protected LocalDate mPageMonth = LocalDate.now().withDayOfMonth(1);

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckMode(CheckModel checkModel) {
        mCheckModel = checkModel;
    }

    /**
     * At most multipleCount dates stay checked in MULTIPLE mode; multipleCountModel says what a
     * further check drops.
     */
    public void setMultipleCount(int multipleCount, MultipleCountModel multipleCountModel) {
        mMultipleCount = multipleCount;
        mMultipleCountModel = multipleCountModel;
    }

    public void setCalendarPainter(CalendarPainter calendarPainter) {
        mCalendarPainter = calendarPainter;
        invalidate();
    }

    /**
     * The listener hears at once of the shown month, then of every change.
     */
    public void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener listener) {
        mOnCalendarMultipleChangedListener = listener;
        notifyCalendarChanged(DateChangeBehavior.INITIALIZE);
    }

    /**
     * Replaces the checked dates with the given ones (yyyy-MM-dd). The listener hears only of a
     * real change, so a listener that sets the dates it was told of settles.
     */
    public void setCheckedDates(List<String> dateList) {
        List<LocalDate> dates = new ArrayList<>();
        for (String date : dateList) {
            LocalDate localDate = LocalDate.parse(date);
            if (!dates.contains(localDate)) {
                dates.add(localDate);
            }
        }
        Collections.sort(dates);
        if (dates.equals(mTotalCheckedDateList)) {
            return;
        }
        mTotalCheckedDateList.clear();
        mTotalCheckedDateList.addAll(dates);
        invalidate();
        notifyCalendarChanged(DateChangeBehavior.API);
    }

    public List<LocalDate> getTotalCheckedDateList() {
        return new ArrayList<>(mTotalCheckedDateList);
    }

    /**
     * A tap on a date: SINGLE checks only it; MULTIPLE unchecks it when checked, else checks it,
     * first dropping dates by the count model when the count is reached. A date of another month
     * turns the page to it.
     */
    protected void onClickDate(LocalDate date) {
        if (mCheckModel == CheckModel.MULTIPLE) {
            if (!mTotalCheckedDateList.remove(date)) {
                if (mTotalCheckedDateList.size() >= mMultipleCount) {
                    if (mMultipleCountModel == MultipleCountModel.FULL_CLEAR) {
                        mTotalCheckedDateList.clear();
                    } else {
                        mTotalCheckedDateList.remove(0);
                    }
                }
                mTotalCheckedDateList.add(date);
                Collections.sort(mTotalCheckedDateList);
            }
        } else {
            mTotalCheckedDateList.clear();
            mTotalCheckedDateList.add(date);
        }
        mPageMonth = date.withDayOfMonth(1);
        invalidate();
        notifyCalendarChanged(DateChangeBehavior.CLICK);
    }

    protected void toPage(LocalDate month) {
        mPageMonth = month.withDayOfMonth(1);
        invalidate();
        notifyCalendarChanged(DateChangeBehavior.PAGE);
    }

    private void notifyCalendarChanged(DateChangeBehavior dateChangeBehavior) {
        if (mOnCalendarMultipleChangedListener == null) {
            return;
        }
        List<LocalDate> pageCheckedDateList = new ArrayList<>();
        for (LocalDate date : mTotalCheckedDateList) {
            if (date.withDayOfMonth(1).equals(mPageMonth)) {
                pageCheckedDateList.add(date);
            }
        }
        mOnCalendarMultipleChangedListener.onCalendarChange(this, mPageMonth.getYear(), mPageMonth.getMonthOfYear(),
                pageCheckedDateList, new ArrayList<>(mTotalCheckedDateList), dateChangeBehavior);
    }
}
