package com.meltetec.kerme.module.main.model;

/**
 * A time range, both ends as "yyyy-MM-dd HH:mm:ss".
 */
public class JokerOrderTime {
    /**
     * Both ends stay text. This class never parses or orders them.
     */
    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
