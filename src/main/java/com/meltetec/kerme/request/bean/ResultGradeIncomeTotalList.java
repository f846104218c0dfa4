/*
 * Wraps a single GradeIncomeTotalList under the field income, which stays null until set.
 */
package com.meltetec.kerme.request.bean;

//成长值详情页面信息
public class ResultGradeIncomeTotalList {
    private GradeIncomeTotalList income;

    public GradeIncomeTotalList getIncome() {
        return income;
    }

    public void setIncome(GradeIncomeTotalList income) {
        this.income = income;
    }
}
