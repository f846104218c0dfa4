/*
 * Holds four string values, among them a prepay id and a random string, as plain fields with one
 * getter and setter each; nothing here validates or combines them, and each stays null until set.
 */
package com.meltetec.kerme.request.bean;

public class ResultChargeBean {
    // 微信预支付 id
    private String prepayId;
    private String t;
    // 随机字符串
    private String randomStr;
    private String s;

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}
