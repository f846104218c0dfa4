/*
 * Shared string codes for order cancellation types, and integer codes 1 and 2 for male and female
 * gender values.
 */
package com.meltetec.kerme.common;

public class CommonConstants {
    public static final String ORDER_CANCEL_TYPE_AFTER_ACCEPTANCE = "cancel_after_acceptance";
    public static final String ORDER_CANCEL_TYPE_NEGATIVE = "negative";
    public static final String ORDER_CANCEL_TYPE_POSITIVE = "positive";
    public static final String ORDER_CANCEL_TYPE_AUTO = "auto";
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
}
