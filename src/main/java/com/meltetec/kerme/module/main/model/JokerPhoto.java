package com.meltetec.kerme.module.main.model;

/**
 * One photo a joker uploaded.
 */
public class JokerPhoto {
    /**
     * Address the photo is loaded from. Null when the reply leaves it out.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
