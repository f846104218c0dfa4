/*
 * Holds three int totals, overall income plus income and growth points for one week, with getters
 * and setters and no logic; each reads 0 until set.
 */
package com.meltetec.kerme.request.bean;

public class GradeIncomeTotalList {
    // 总收益
    private int totalIncome;
    // 一周内收益
    private int weekIncome;
    // 一周累计成长值
    private int weekGrowthPoint;

    public int getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getWeekIncome() {
        return weekIncome;
    }

    public void setWeekIncome(int weekIncome) {
        this.weekIncome = weekIncome;
    }

    public int getWeekGrowthPoint() {
        return weekGrowthPoint;
    }

    public void setWeekGrowthPoint(int weekGrowthPoint) {
        this.weekGrowthPoint = weekGrowthPoint;
    }
}
