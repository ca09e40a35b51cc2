/*
 * Stand-in for the unserved LinkedME deep-link SDK
 * (com.microquation.linkedme.android.log.LMErrorCode): the error a link callback gets.
 */
package com.microquation.linkedme.android.log;

public class LMErrorCode {

    private final int errorCode;
    private final String message;

    public LMErrorCode(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LMErrorCode{" + errorCode + ": " + message + "}";
    }
}
