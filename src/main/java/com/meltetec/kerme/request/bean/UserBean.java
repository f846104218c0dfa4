package com.meltetec.kerme.request.bean;

import com.meltetec.kerme.module.main.model.JokerAvatar;

/**
 * The user who placed an order.
 */
public class UserBean {
    /**
     * An object holding the url, not a plain string as in ResultUserInfo.
     */
    private JokerAvatar avatar;

    public JokerAvatar getAvatar() {
        return avatar;
    }
}
