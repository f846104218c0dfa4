/*
 * Holds the discount-coin figures as plain fields: total coins, whether a discount may be used,
 * remaining uses, the discount amount and the amount to use, with getters and setters and no
 * checks between them.
 */
package com.meltetec.kerme.request.bean;

public class ResultDiscountInfo {
    //总金币
    private int allCoinNum;
    // 是否支持使用折扣金币
    private boolean canUseDiscount;
    // 剩余折扣金币次数
    private int remainTimes;
    // 折扣金币
    private int discountNum;
    // 应使用
    private int shouldUseNum;

    public int getAllCoinNum() {
        return allCoinNum;
    }

    public void setAllCoinNum(int allCoinNum) {
        this.allCoinNum = allCoinNum;
    }

    public int getShouldUseNum() {
        return shouldUseNum;
    }

    public void setShouldUseNum(int shouldUseNum) {
        this.shouldUseNum = shouldUseNum;
    }

    public int getDiscountNum() {
        return discountNum;
    }

    public void setDiscountNum(int discountNum) {
        this.discountNum = discountNum;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    /**
     * The boolean accessor uses the is- prefix; when never set it returns false, so the discount
     * reads as unavailable.
     */
    public boolean isCanUseDiscount() {
        return canUseDiscount;
    }

    public void setCanUseDiscount(boolean canUseDiscount) {
        this.canUseDiscount = canUseDiscount;
    }
}
