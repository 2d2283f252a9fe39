/*
 * Throwable for API errors that keeps the status code and reason beside the message; getErrorInfo
 * returns the reason, not the getMessage text.
 */
package com.zenlenix.soccer.facebook;

public class FacebookError extends Throwable {

    private int errorCode; 
    private String errorMessage;

    public FacebookError(String message, int statusCode, String errorReason) {
        super(message);
        errorCode = statusCode;
        errorMessage = errorReason;
    }

    public String getErrorInfo() {
        return errorMessage;
    }
}
