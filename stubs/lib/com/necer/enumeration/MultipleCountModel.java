// Stand-in for the NCalendar full-selection rule (com.necer.enumeration.MultipleCountModel).
package com.necer.enumeration;

/**
 * What a new check does when the multiple count is reached: FULL_CLEAR drops every checked date
 * first, FULL_REMOVE_FIRST drops the first (earliest) one.
 */
public enum MultipleCountModel {
    FULL_CLEAR,
    FULL_REMOVE_FIRST
}
