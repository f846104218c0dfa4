/*
 * Stateless static helpers for number formatting, lenient parsing, straight-line distance between
 * coordinates, display-width counting and zero padding. Parsing returns 0 instead of throwing, so
 * a 0 result does not prove the input was "0".
 */
package com.meltetec.kerme.common.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 此工具类总结于现实应用的数字转换及其应用。
 * 
 */
public class MathUtils {

	private static final String REGEX_CHINESE_CHARACTER = "^[\u4e00-\u9fa5]*$";      // 汉字的正则表达式
	/**
	 * In metres; getDistance divides by 1000 to report kilometres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;      // 地球半径

	/**
	 * 保留一位小数
	 */
	public static String getOneDecimalForNum(float num) {
		// Locale.CHINA keeps "." as the decimal separator whatever the device locale, e.g. 3.14159
		// gives "3.1".
		return String.format(Locale.CHINA, "%.1f", num);
	}

	/**
	 * 保留两位小数
	 */
	public static String getTwoDecimalForNum(double num) {
		return String.format(Locale.CHINA, "%.2f", num);
	}

	/**
	 * 安全的类型赚换,避免显示时候出错崩溃闪退。
	 */
	public static int parseInt(String str) {
		// Returns 0 for null, empty, non-numeric and out-of-range text alike, e.g. "3000000000"
		// overflows int and yields 0.
		if (TextUtils.isEmpty(str)) {
			return 0;
		} else {
			try {
				return Integer.parseInt(str);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	public static long parseLong(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		} else {
			try {
				return Long.parseLong(str);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	public static double parseDouble(String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		} else {
			try {
				return Double.parseDouble(str);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	/**
	 * Haversine formula: the inputs are in degrees, and 2 * EARTH_RADIUS * asin(b) gives the arc
	 * length in metres.
	 */
	public static String getDistance(double longitude_x, double latitude_x,
									 double longitude_y, double latitude_y) {
		double jl_jd = 2 * EARTH_RADIUS;
		double jl_wd; // 两点间距离 km，如果想要米的话，结果*1000就可以了
		double b = 0.0;
		double temp;
		double a_lat; //纬度差
		a_lat = rad(latitude_x) - rad(latitude_y);
		double a_lng = rad(longitude_x) - rad(longitude_y);//经度差

		temp = Math.pow(Math.sin(a_lat / 2), 2) + Math.cos(rad(latitude_x))
				* Math.cos(rad(latitude_y)) * Math.pow(Math.sin(a_lng / 2), 2);
		b = Math.sqrt(temp);
		jl_wd = jl_jd * Math.asin(b);
		// Math.round returns a long, so dividing by 10000 truncates to whole metres before
		// converting to km. For example, 1234.56789 m gives 12345679, then 1234, then 1.234, and
		// the method returns "1.23km".
		jl_wd = Math.round(jl_wd * 10000) / 10000 / 1000.0;

		return getTwoDecimalForNum(jl_wd) + "km";
	}

	/**
	 * 角度转变为弧度
	 */
	private static double rad(double g) {
		return g * Math.PI / 180;
	}

	/**
	 * @param value 需要判断长度的字符串
	 * @return 一个汉字处以两个字母或者数字所占的长度
	 */
	public static int getCharacterNumber(String value) {
		// Each char below 128 counts 1 and every other char counts 2, e.g. "ab中" gives 4. A
		// character outside the BMP is two chars and counts 4.
		if (TextUtils.isEmpty(value)) {
			return 0;
		} else {
			int valueLength = 0;
			for (int i = 0; i < value.length(); i++) {
				int temp = value.charAt(i);
				// 按照ASCLL码来区分中英文字符
				if (temp < 128) {
					valueLength += 1;
				} else {
					valueLength += 2;
				}
			}
			return valueLength;
		}
	}
	
	public static String getNumberByStartZero(int index){
		StringBuilder timeBuilder = new StringBuilder();
		// Pads values below 10 with one leading zero, e.g. 7 gives "07" and 12 gives "12".
		if(index < 10){
			timeBuilder.append("0").append(index);
		}else{
			timeBuilder.append(index);
		}
		return timeBuilder.toString();
	}


    /**
     * 判断是否为奇数
     */
    public static boolean isOdd(int number) {
        // Testing the low bit also works for negative numbers, e.g. -3 returns true.
        return (number & 1) != 0;
    }



}
