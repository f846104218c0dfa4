package com.meltetec.kerme.module.main.model;

import java.util.List;

/**
 * One page of joker cards for the home screen.
 */
public class ResultJokerList {
    /**
     * Null when the reply leaves the list out, so check it before iterating.
     */
    private List<JokerContent> content;

    public List<JokerContent> getContent() {
        return content;
    }
}
