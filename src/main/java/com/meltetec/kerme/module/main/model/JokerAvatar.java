package com.meltetec.kerme.module.main.model;

/**
 * Avatar image of a joker or user.
 */
public class JokerAvatar {
    /**
     * Address of the avatar image. Null when the reply leaves it out.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
