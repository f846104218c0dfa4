// Stand-in for the NCalendar change cause (com.necer.enumeration.DateChangeBehavior).
package com.necer.enumeration;

/**
 * What made the calendar report: the listener being set, a tap, a month page change, or a call
 * such as setCheckedDates.
 */
public enum DateChangeBehavior {
    INITIALIZE,
    CLICK,
    PAGE,
    API
}
