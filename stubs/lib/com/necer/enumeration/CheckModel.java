// Stand-in for the NCalendar check mode (com.necer.enumeration.CheckModel).
package com.necer.enumeration;

/**
 * SINGLE: a tap checks only that date. MULTIPLE: a tap checks or unchecks a date among many.
 */
public enum CheckModel {
    SINGLE,
    MULTIPLE
}
