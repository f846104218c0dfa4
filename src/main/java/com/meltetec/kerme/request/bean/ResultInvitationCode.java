package com.meltetec.kerme.request.bean;

/**
 * The sharer's name, avatar and invitation code for the invite link.
 */
public class ResultInvitationCode {
    /**
     * Name of the sharer, shown with the avatar on the invite.
     */
    private String userName;
    private String avatar;
    // 邀请码
    private String invitationCode;

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInvitationCode() {
        return invitationCode;
    }
}
