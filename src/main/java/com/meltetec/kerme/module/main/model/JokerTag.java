package com.meltetec.kerme.module.main.model;

/**
 * One label shown on a joker card.
 */
public class JokerTag {
    /**
     * Label text shown on the card exactly as the server sends it.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
