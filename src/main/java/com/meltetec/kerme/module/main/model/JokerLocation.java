package com.meltetec.kerme.module.main.model;

/**
 * Where a joker is.
 */
public class JokerLocation {
    /**
     * City name as the server sends it. Null when it is left out.
     */
    private String city;

    public String getCity() {
        return city;
    }
}
