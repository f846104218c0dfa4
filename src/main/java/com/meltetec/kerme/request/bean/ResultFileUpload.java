package com.meltetec.kerme.request.bean;

/**
 * Result of a file upload: the address the uploaded file is served from.
 */
public class ResultFileUpload {
    /**
     * Null when the reply leaves it out.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
