/*
 * Event carrying a single total grade integer, fixed at construction and read back only through
 * its getter.
 */
package com.meltetec.kerme.common.model.eventbus;

public class JokerTotalGradeEvent {
    private int totalGrade;

    public JokerTotalGradeEvent(int totalGrade) {
        this.totalGrade = totalGrade;
    }

    public int getTotalGrade() {
        return totalGrade;
    }
}
