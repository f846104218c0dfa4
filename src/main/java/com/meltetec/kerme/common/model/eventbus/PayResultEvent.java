/*
 * Event pairing an integer error code with an error text, both set once in the constructor and
 * read back through getters.
 */
package com.meltetec.kerme.common.model.eventbus;

public class PayResultEvent {
    private int errorCode;
    private String errStr;

    public PayResultEvent(int errorCode, String errStr) {
        this.errorCode = errorCode;
        this.errStr = errStr;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrStr() {
        return errStr;
    }
}
