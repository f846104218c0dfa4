package com.meltetec.kerme.request.bean;

/**
 * The user's own invitation data inside ResultUserInvitationInfo.
 */
public class UserInvitationView {
    // 邀请码
    private String invitationCode;

    /**
     * Null when the reply has no invitation code.
     */
    public String getInvitationCode() {
        return invitationCode;
    }
}
