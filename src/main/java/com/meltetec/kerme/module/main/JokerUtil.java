/*
 * Static helpers that turn server time strings into clock text, build the seven dates of the week
 * holding a given day, and map gender and level codes to a display label or drawable. The two time
 * methods parse the same "yyyy-MM-dd HH:mm:ss" pattern and differ only in hour padding. Each
 * helper is self-contained and keeps no state between calls.
 */
package com.meltetec.kerme.module.main;

import android.text.TextUtils;

import com.meltetec.kerme.common.CommonConstants;
import com.meltetec.kerme.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.LocalDate;

public class JokerUtil {

    /**
     * Returns an unpadded hour and a two-digit minute, so hour 9 and minute 5 give "9:05". Null or
     * empty input, or text that fails to parse, is returned unchanged.
     */
    public static String getFormatOrderTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(time);
            String minutes = date.getMinutes() >= 10 ? String.valueOf(date.getMinutes()) : "0" + date.getMinutes();
            return date.getHours() + ":" + minutes;
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * Same parse as getFormatOrderTime, but both parts are padded to two digits, so hour 9 and
     * minute 5 give "09:05".
     */
    public static String get2H2mTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(time);
            String minutes = date.getMinutes() >= 10 ? String.valueOf(date.getMinutes()) : "0" + date.getMinutes();
            String hours = date.getHours() >= 10 ? String.valueOf(date.getHours()) : "0" + date.getHours();
            return hours + ":" + minutes;
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * 获取本周日期 列表
     */
    public static List<LocalDate> getWeekDatas(LocalDate nowTime) {
        if (nowTime == null) {
            return null;
        }
        List<LocalDate> weekDatas = new LinkedList<>();
        // 今天是是这周的第几天
        int dayOfWeek = nowTime.getDayOfWeek();
        // Relate is the offset from today to weekday i, so the list always runs Monday to Sunday.
        // For a Wednesday (3), i=1 gives relate -2 (two days back), i=3 gives today, and i=7 gives
        // relate 4 (four days on).
        for (int i = 1; i <= 7; i++) {
            int relate = i - dayOfWeek;
            if (relate <= 0) {
                weekDatas.add(nowTime.minusDays(Math.abs(relate)));
            } else {
                weekDatas.add(nowTime.plusDays(Math.abs(relate)));
            }
        }
        return weekDatas;
    }

    public static String getGender(int gender) {
        // Any value other than the female constant, including unknown codes, yields the male
        // label.
        return gender == CommonConstants.GENDER_FEMALE ? "女" : "男";
    }

    public static int getLevelIcon(int level) {
        switch (level) {
            case 1:
                return R.drawable.level_v1;
            case 2:
                return R.drawable.level_v2;
            case 3:
                return R.drawable.level_v3;
            case 4:
                return R.drawable.level_v4;
            case 5:
                return R.drawable.level_v5;
            case 6:
                return R.drawable.level_v6;
            case 7:
                return R.drawable.level_v7;
            case 8:
                return R.drawable.level_v8;
            case 9:
                return R.drawable.level_v9;
        }
        // Levels outside 1 to 9, including 0 and negatives, fall back to the level-1 icon.
        return R.drawable.level_v1;
    }
}
