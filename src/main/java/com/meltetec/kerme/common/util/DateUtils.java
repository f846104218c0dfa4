/*
 * Converts between Date, Calendar, epoch milliseconds and formatted strings, and builds
 * relative-time and duration labels for display. Each method creates its own SimpleDateFormat or
 * Calendar in the default time zone, so no state is shared between calls. Parse failures are
 * printed and turned into null, an empty string or zero, depending on the method. longToDate and
 * longToString pass a timestamp through a string to cut it to a pattern's precision; getTime and
 * diffDate build on this, and getTopicDiffCurrentTime falls back to getTime once a moment is a day
 * old.
 */
package com.meltetec.kerme.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Milliseconds in 24 hours, 24 * 60 * 60 * 1000; used to turn shifted timestamps into day
     * numbers in diffDate.
     */
    private static final int DAY_MILLISECOND = 86400000;

    private DateUtils() {
    }
    // 日期格式
    public final static String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public final static String MM_DD_HH_MM_1 = "MM/dd HH:mm";
    public final static String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public final static String YYYY_MM_DD_HH_MM_POINT = "yyyy.MM.dd HH:mm";
    public final static String YYYY_MM_DD = "yyyy-MM-dd";
    public final static String DF_YYYY_MM_DD = "yyyy年MM月dd日";
    public final static String MM_DD_HH_MM = "MM月dd日 HH:mm";
    /**
     * 时分
     */
    public final static String HH_MM = "HH:mm";

    /**
     * 加年
     *
     * @param d
     * @param s
     * @return
     */
    public static Date addDate(Date d, int s) {
        // Adds s years, or subtracts them when s is negative; Calendar clamps the day, so 29
        // February plus one year becomes 28 February.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.YEAR, s);
        return c.getTime();
    }

    /**
     * 加天
     *
     * @param d
     * @param s
     * @return
     */
    public static Date addDay(Date d, int s) {
        // Day arithmetic rolls across months and years, so the 31st of a 31-day month plus 1 gives
        // the 1st of the next month.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, s);
        return c.getTime();
    }

    /**
     * 得到星期几
     *
     * @param date
     * @return
     */
    public static String getWeek(String date) {
        // The input must match yyyy-MM-dd; a parse failure returns an empty string, and the parser
        // is lenient, so an out-of-range day rolls into the next month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dates = null;
        Calendar calendar = Calendar.getInstance();
        try {
            dates = format.parse(date);
            calendar.setTime(dates);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        String week = "";
        // Exactly one of these checks matches, so the result is a single weekday name.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            week += "星期日";
        }

        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            week += "星期一";
        }

        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            week += "星期二";
        }

        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            week += "星期三";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            week += "星期四";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            week += "星期五";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            week += "星期六";
        }
        return week;
    }

    /**
     * Get current date with the default format.
     */
    public static String getCurrentDate() {
        // Uses the year-month-day pattern with Chinese unit characters, not YYYY_MM_DD.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DF_YYYY_MM_DD);
        return dateFormat.format(new Date());
    }

    /**
     * Get a date string from a date object with
     * a special format.
     */
    public static String dateToString(Date date, String format) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * Returns the epoch milliseconds as a decimal string, or null on a parse failure, whereas
     * stringToLong returns 0.
     */
    public static String dateToStamp(String dateTime, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return String.valueOf(date.getTime());
    }

    public static String getDiffCurrentTime(long day) {
        // Elapsed seconds: under 60 gives the immediate label, under an hour gives whole minutes,
        // and anything longer gives whole hours without limit, so three days shows 72 hours. A
        // future timestamp gives a negative value and so also takes the immediate label.
        long result = (System.currentTimeMillis() - day) / 1000;
        if (result < 60) {
            return "刚刚推荐";
        }
        int minuteTime = (int) (result / 60);
        if (minuteTime < 60) {
            return minuteTime + "分钟前推荐";
        }
        int hourTime = minuteTime / 60;

        return hourTime + "小时前推荐";

    }

    public static String getTopicDiffCurrentTime(long day) {
        long result = (System.currentTimeMillis() - day) / 1000;
        if (result < 60) {
            return "刚刚";
        }
        int minuteTime = (int) (result / 60);
        if (minuteTime < 60) {
            return minuteTime + "分钟前";
        }
        int hourTime = minuteTime / 60;

        if (hourTime < 24) {
            return hourTime + "小时前";
        }

        // After 24 hours the label switches from relative to an absolute time chosen by getTime.
        return getTime(day);
    }

    public static String getDiffTimeHMS(long diff) {
        // diff is in milliseconds: 3725000 becomes 3725 seconds, so h 1, m 2, s 5, giving
        // 01:02:05. Hours are not wrapped into days, so 100 hours prints as 100.
        diff = diff / 1000;
        int h = (int) (diff / 3600);
        int m = (int) ((diff - h * 3600) / 60);
        int s = (int) (diff - h * 3600 - m * 60);
        StringBuilder time = new StringBuilder();
        if (h < 10) {
            time.append("0");
        }
        time.append(h);
        time.append(":");
        if (m < 10) {
            time.append("0");
        }
        time.append(m);
        time.append(":");
        if (s < 10) {
            time.append("0");
        }
        time.append(s);
        return time.toString();
    }


    public static String getHmByMinute(int min) {
        // Only values above 60 are split, so 60 stays as 60 minutes while 125 becomes 2 hours and
        // 5 minutes.
        if (min > 60) {
            return min / 60 + "小时" + min % 60 + "分钟";
        } else {
            return min + "分钟";
        }
    }


    public static String stampToDate(String timeStamp, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // A non-numeric timeStamp throws NumberFormatException here; it is not caught.
        long lt = Long.valueOf(timeStamp);
        return dateFormat.format(new Date(lt));
    }

    /**
     * Get a date String from a timestamp
     */
    public static String longToString(long timeMillis, String format) {
        Date date = longToDate(timeMillis, format);
        return dateToString(date, format);
    }

    /**
     * Get a date object from a timestamp, truncated to a special format
     */
    public static Date longToDate(long timeMillis, String format) {
        // Formatting then parsing drops every field finer than the pattern: with YYYY_MM_DD_HH_MM
        // the seconds and milliseconds become zero, and with HH_MM the date part falls back to the
        // epoch day.
        String dateStr = dateToString(new Date(timeMillis), format);
        return stringToDate(dateStr, format);
    }

    public static long stringToLong(String time, String format) {
        Date date = stringToDate(time, format);
        // An unparseable time gives 0 instead of null.
        if (date == null) {
            return 0;
        }
        return dateToLong(date);
    }

    /**
     * Get a date object from char sequence with a special format
     */
    public static Date stringToDate(String dateTime, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                format);
        Date date = null;
        try {
            // On failure the exception is printed and null is returned, so callers must check the
            // result.
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String calendarToString(Calendar calendar, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static Calendar stringToCalendar(String dateTime, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                format);
        Date date = null;
        // Returns null on a parse failure instead of a Calendar.
        try {
            date = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Get a timestamp from a date object
     *
     * @param date
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 通过出生日期获取年龄
     *
     * @param birthTime
     * @return
     */
    public static int getAgeFromBirthTime(Date birthTime) {
        // Only the calendar years are subtracted, ignoring month and day, so the age is one year
        // high until the birthday passes; a null or future date gives 0.
        int selectYear = 0;
        if (birthTime != null) {
            Calendar cal = Calendar.getInstance();
            int yearNow = cal.get(Calendar.YEAR);
            cal.setTime(birthTime);
            selectYear = yearNow - cal.get(Calendar.YEAR);
        }
        return selectYear > 0 ? selectYear : 0;
    }

    public static String getTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        // The current year, month and day are read before the same Calendar is reset to millis,
        // since setTime overwrites them.
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        Date date = longToDate(millis, DateUtils.YYYY_MM_DD_HH_MM);
        calendar.setTime(date);
        int day2 = calendar.get(Calendar.DAY_OF_MONTH);
        int month2 = calendar.get(Calendar.MONTH);
        int year2 = calendar.get(Calendar.YEAR);
        // Same day shows only HH:mm, same year shows month, day and time, and any other year shows
        // the full date.
        if (year1 == year2 && month1 == month2 && day1 == day2)
            return longToString(millis, HH_MM);
        else if (year1 == year2) {
            return longToString(millis, DateUtils.MM_DD_HH_MM);
        } else {
            return longToString(millis, YYYY_MM_DD_HH_MM);
        }
    }


    /**
     * 求两个时间之间相差的天数
     *
     * @param time1
     * @param time2
     * @return
     */
    public static int diffDate(long time1, long time2) {
        // Both times are cut to minutes, shifted by the current zone and DST offset into local
        // time, and integer-divided into local day numbers; the result is day2 minus day1, so
        // 23:30 and 00:10 the next day give 1, and an earlier time2 gives a negative value.
        Date date1 = longToDate(time1, YYYY_MM_DD_HH_MM);
        Date date2 = longToDate(time2, YYYY_MM_DD_HH_MM);
        if (date1 == null || date2 == null) {
            return 0;
        }
        Calendar cal = Calendar.getInstance();
        long zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        long dstOffset = cal.get(Calendar.DST_OFFSET);
        long time1L = ((date1.getTime() + zoneOffset + dstOffset));
        int diffDate1 = (int) ((time1L) / DAY_MILLISECOND);
        long time2L = ((date2.getTime() + zoneOffset + dstOffset));
        int diffDate2 = (int) ((time2L) / DAY_MILLISECOND);
        return diffDate2 - diffDate1;
    }

    public static String secondToMinute(String time) {
        // For 125 seconds the result is 02:05; minutes are not capped, so 6000 seconds gives
        // 100:00.
        int duration = MathUtils.parseInt(time);
        int mimute = duration / 60;
        int second = duration % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (mimute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(String.valueOf(mimute));
        stringBuilder.append(":");
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(String.valueOf(second));
        return stringBuilder.toString();
    }
}
