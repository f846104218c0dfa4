/*
 * Checks DateUtils on one fixed local time: formatting at minute and day precision, reading a long
 * or a string back as a Date at second precision, and a null result for text the pattern cannot
 * read.
 */
package com.meltetec.kerme.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The formats the order notice, the invitation list and the joker's schedule show and read back. */
public class DateUtilsTest {

    private static final String SCHEDULE = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void timesShowInTheScreensFormatCutToItsPrecisionAndReadBack() {
        Calendar time = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 20, 59);
        // The 123 ms lie below the pattern's seconds, so every value read back equals millis -
        // 123.
        time.set(Calendar.MILLISECOND, 123);
        long millis = time.getTimeInMillis();
        assertEquals("2024-03-05 14:20", DateUtils.longToString(millis, DateUtils.YYYY_MM_DD_HH_MM));
        assertEquals("2024-03-05", DateUtils.longToString(millis, DateUtils.YYYY_MM_DD));
        assertEquals(millis - 123, DateUtils.longToDate(millis, SCHEDULE).getTime());

        assertEquals(millis - 123, DateUtils.stringToDate("2024-03-05 14:20:59", SCHEDULE).getTime());
        assertEquals("2024-03-05 14:20:59", DateUtils.dateToString(time.getTime(), SCHEDULE));
        // A time alone cannot fill the date part of the pattern, so the parse yields null instead
        // of throwing.
        assertNull(DateUtils.stringToDate("14:20", SCHEDULE));
    }
}
