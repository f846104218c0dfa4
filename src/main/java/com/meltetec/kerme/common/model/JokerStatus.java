/*
 * Enum of three states, each declared with a numeric id and a display label.
 */
package com.meltetec.kerme.common.model;

public enum JokerStatus {
    INIT(0,"初始化"),
    DO_BUSSINESS(1,"营业中"),
    REST(2,"打烊"),
    ;
    private int id;
    private String content;

    JokerStatus(int id, String content) {
    }
}
