/*
 * Wraps a single list of JokerOrderTime entries, stored and returned by reference and null until
 * set.
 */
package com.meltetec.kerme.module.main.model;

import java.util.List;

public class JokerOrderTimeList {
    private List<JokerOrderTime> orderTimeList;

    public List<JokerOrderTime> getOrderTimeList() {
        return orderTimeList;
    }

    public void setOrderTimeList(List<JokerOrderTime> orderTimeList) {
        this.orderTimeList = orderTimeList;
    }
}
