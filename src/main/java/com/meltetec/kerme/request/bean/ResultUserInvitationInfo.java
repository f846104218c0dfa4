/*
 * Carries apprentice invitation data: a page of InvitationApprentice entries with its cursor, as
 * in ResultApprentices, plus a coin count and a UserInvitationView object. All fields are plain,
 * with getters and setters. Lists and objects are null and ints 0 until set, so callers must check
 * the list before iterating.
 */
package com.meltetec.kerme.request.bean;

import java.util.List;

public class ResultUserInvitationInfo {
    // 徒弟邀请信息列表
    private List<InvitationApprentice> apprentices;
    // 金币数量
    private int coinNum;
    // 分页游标
    private int cursor;
    private int t;
    private UserInvitationView userInvitationView;

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public List<InvitationApprentice> getApprentices() {
        return apprentices;
    }

    public void setApprentices(List<InvitationApprentice> apprentices) {
        this.apprentices = apprentices;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public UserInvitationView getUserInvitationView() {
        return userInvitationView;
    }

    public void setUserInvitationView(UserInvitationView userInvitationView) {
        this.userInvitationView = userInvitationView;
    }
}
