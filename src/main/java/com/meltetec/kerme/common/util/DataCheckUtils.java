/*
 * Checks phone-number input against a plain pattern.
 */
package com.meltetec.kerme.common.util;

import java.util.regex.Pattern;

public class DataCheckUtils {
    // 11位，1开头
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobileSimple(String mobile) {
        // null gives false; "12345678901" matches (a 1, then ten digits), and a ten-digit value
        // does not.
        return mobile != null && MOBILE_SIMPLE.matcher(mobile).matches();
    }
}
