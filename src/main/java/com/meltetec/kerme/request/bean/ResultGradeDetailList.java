/*
 * Pairs a list of GradeDetail entries with one GradeDetail total; nothing here computes the total
 * from the list.
 */
package com.meltetec.kerme.request.bean;

import java.util.List;

public class ResultGradeDetailList {
    private List<GradeDetail> detailList;
    private GradeDetail total;


    public List<GradeDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<GradeDetail> detailList) {
        this.detailList = detailList;
    }

    public GradeDetail getTotal() {
        return total;
    }

    public void setTotal(GradeDetail total) {
        this.total = total;
    }
}
