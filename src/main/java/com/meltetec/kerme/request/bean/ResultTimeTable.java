/*
 * Groups a list of TimeOrderBean orders, a list of JokerOrderTime break periods and an int work
 * status, with getters and setters and no logic.
 */
package com.meltetec.kerme.request.bean;

import com.meltetec.kerme.module.main.model.JokerOrderTime;

import java.util.List;

public class ResultTimeTable {
    private List<TimeOrderBean> orders;
    /**
     * Typed with JokerOrderTime from the main module's model package rather than a bean from this
     * package.
     */
    private List<JokerOrderTime> breakTimeList;
    // 工作状态
    private int jokerStatus;

    public List<TimeOrderBean> getOrders() {
        return orders;
    }

    public void setOrders(List<TimeOrderBean> orders) {
        this.orders = orders;
    }

    public List<JokerOrderTime> getBreakTimeList() {
        return breakTimeList;
    }

    public void setBreakTimeList(List<JokerOrderTime> breakTimeList) {
        this.breakTimeList = breakTimeList;
    }

    public int getJokerStatus() {
        return jokerStatus;
    }

    public void setJokerStatus(int jokerStatus) {
        this.jokerStatus = jokerStatus;
    }
}
