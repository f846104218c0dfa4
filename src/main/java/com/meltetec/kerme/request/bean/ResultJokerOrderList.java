package com.meltetec.kerme.request.bean;

import java.util.List;

/**
 * One page of orders; cursor is the value to ask for the next page with.
 */
public class ResultJokerOrderList {
    // 分页游标
    private long cursor;
    private List<JokerOrder> content;

    /**
     * 0 when the reply leaves it out. Pass it back unchanged to fetch the next page.
     */
    public long getCursor() {
        return cursor;
    }

    public List<JokerOrder> getContent() {
        return content;
    }
}
