/*
 * Holds two int counts, invited friends and boosted coins, with a getter and setter each and no
 * logic; both read 0 until set.
 */
package com.meltetec.kerme.request.bean;

public class ResultShareBoostCoinNotify {
    // 用户邀请的好友人数
    private int inviteUserNums;
    // 提升的金币数目
    private int boostCoinNums;

    public int getInviteUserNums() {
        return inviteUserNums;
    }

    public void setInviteUserNums(int inviteUserNums) {
        this.inviteUserNums = inviteUserNums;
    }

    public int getBoostCoinNums() {
        return boostCoinNums;
    }

    public void setBoostCoinNums(int boostCoinNums) {
        this.boostCoinNums = boostCoinNums;
    }
}
