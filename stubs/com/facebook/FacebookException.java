/*
 * Stand-in for the Facebook SDK's exception type (Facebook sign-in is a service that can't be had
 * here). The stand-in never raises it; it exists for FacebookCallback.onError.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }
}
