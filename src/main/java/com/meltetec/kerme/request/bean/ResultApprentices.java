/*
 * Wraps one page of InvitationApprentice entries with its paging cursor; the list is null, not
 * empty, until set, and the cursor reads 0 until set.
 */
package com.meltetec.kerme.request.bean;

import java.util.List;

public class ResultApprentices {
    // 徒弟邀请信息
    private List<InvitationApprentice> apprentices;
    // 分页游标
    private int cursor;

    public List<InvitationApprentice> getApprentices() {
        return apprentices;
    }

    public void setApprentices(List<InvitationApprentice> apprentices) {
        this.apprentices = apprentices;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }
}
