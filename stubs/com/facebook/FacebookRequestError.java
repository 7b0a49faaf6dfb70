/*
 * Stand-in for the Facebook SDK's FacebookRequestError (Facebook's Graph API is a service that
 * can't be had here): what a stand-in GraphResponse carries when it has no answer.
 */
package com.facebook;

public class FacebookRequestError {

    private final int errorCode;
    private final String errorMessage;

    public FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
