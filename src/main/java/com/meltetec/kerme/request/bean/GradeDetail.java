/*
 * Plain data holder for one set of grade figures: a date string plus int counters for check-ins,
 * income by source, referrals, comments, cancellations, quits and growth, each with a getter and
 * setter and no logic. ResultGradeDetailList uses this type both for each entry of its detail list
 * and for its total, so any field added here appears in both. Unset int fields read as 0, so a
 * missing value and a real zero look the same.
 */
package com.meltetec.kerme.request.bean;

/**
 * Every counter is stored as given; nothing here keeps totalIncome equal to orderIncome plus
 * rewardIncome plus guestIncome, or derives totalGrowth from the other counts.
 */
public class GradeDetail {
    /**
     * Kept as a String; nothing here parses it or checks its format, and it stays null until set.
     */
    private String date;
    //签到次数
    private int checkInCount;
    // 总收益
    private int totalIncome;
    //接单收益
    private int orderIncome;
    // 打赏收益
    private int rewardIncome;
    // 吃鸡收益
    private int guestIncome;
    // 介绍用户个数
    private int introduceUserCount;
    // 正面评论数
    private int positiveCommentCount;
    // 负面评论数
    private int negativeCommentCount;
    // 超时取消
    private int overtimeCancelCount;
    // 主动取消
    private int positiveCancelCount;
    // 接单后取消
    private int cancelAfterAcception;
    // 中途退出
    private int quitInTheMiddleCount;
    // 总成长值
    private int totalGrowth;


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCheckInCount() {
        return checkInCount;
    }

    public void setCheckInCount(int checkInCount) {
        this.checkInCount = checkInCount;
    }

    public int getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getOrderIncome() {
        return orderIncome;
    }

    public void setOrderIncome(int orderIncome) {
        this.orderIncome = orderIncome;
    }

    public int getRewardIncome() {
        return rewardIncome;
    }

    public void setRewardIncome(int rewardIncome) {
        this.rewardIncome = rewardIncome;
    }

    public int getGuestIncome() {
        return guestIncome;
    }

    public void setGuestIncome(int guestIncome) {
        this.guestIncome = guestIncome;
    }

    public int getIntroduceUserCount() {
        return introduceUserCount;
    }

    public void setIntroduceUserCount(int introduceUserCount) {
        this.introduceUserCount = introduceUserCount;
    }

    public int getPositiveCommentCount() {
        return positiveCommentCount;
    }

    public void setPositiveCommentCount(int positiveCommentCount) {
        this.positiveCommentCount = positiveCommentCount;
    }

    public int getNegativeCommentCount() {
        return negativeCommentCount;
    }

    public void setNegativeCommentCount(int negativeCommentCount) {
        this.negativeCommentCount = negativeCommentCount;
    }

    public int getOvertimeCancelCount() {
        return overtimeCancelCount;
    }

    public void setOvertimeCancelCount(int overtimeCancelCount) {
        this.overtimeCancelCount = overtimeCancelCount;
    }

    public int getPositiveCancelCount() {
        return positiveCancelCount;
    }

    public void setPositiveCancelCount(int positiveCancelCount) {
        this.positiveCancelCount = positiveCancelCount;
    }

    public int getCancelAfterAcception() {
        return cancelAfterAcception;
    }

    public void setCancelAfterAcception(int cancelAfterAcception) {
        this.cancelAfterAcception = cancelAfterAcception;
    }

    public int getQuitInTheMiddleCount() {
        return quitInTheMiddleCount;
    }

    public void setQuitInTheMiddleCount(int quitInTheMiddleCount) {
        this.quitInTheMiddleCount = quitInTheMiddleCount;
    }

    public int getTotalGrowth() {
        return totalGrowth;
    }

    public void setTotalGrowth(int totalGrowth) {
        this.totalGrowth = totalGrowth;
    }
}
