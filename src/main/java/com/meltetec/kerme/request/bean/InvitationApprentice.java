package com.meltetec.kerme.request.bean;

/**
 * One invited user (apprentice) with the coins the invitation earned.
 */
public class InvitationApprentice {
    private String avatar;
    private String nickName;
    /**
     * Kept as text, as the server sends it.
     */
    private String userId;
    // 获得的佣金
    private int boostCoin;
    // 邀请时间，毫秒
    private long invitationTime;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stays 0 when the reply leaves it out.
     */
    public int getBoostCoin() {
        return boostCoin;
    }

    public long getInvitationTime() {
        return invitationTime;
    }
}
