package com.meltetec.kerme.module.main.model;

/**
 * Joker star level; id 1..9 picks the level icon.
 */
public class JokerLevel {
    /**
     * Stays 0 when the reply leaves it out, which is outside 1..9.
     */
    private int id;

    public int getId() {
        return id;
    }
}
