// Stand-in for the NCalendar multiple-check listener (com.necer.listener.OnCalendarMultipleChangedListener).
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

import java.util.List;

public interface OnCalendarMultipleChangedListener {

    /**
     * @param year                  the shown page's year
     * @param month                 the shown page's month, 1 to 12
     * @param currPagerCheckedList  checked dates in the shown month
     * @param totalCheckedList      every checked date, earliest first
     */
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> currPagerCheckedList, List<LocalDate> totalCheckedList, DateChangeBehavior dateChangeBehavior);
}
