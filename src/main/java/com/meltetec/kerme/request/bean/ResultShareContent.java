package com.meltetec.kerme.request.bean;

/**
 * Text shown in the share dialog.
 */
public class ResultShareContent {
    /**
     * Shown as is. Null when the reply leaves it out.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
