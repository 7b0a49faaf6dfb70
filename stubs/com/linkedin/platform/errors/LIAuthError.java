/*
 * Stand-in for the LinkedIn Mobile SDK's LIAuthError (the SDK is not served, and LinkedIn sign-in
 * is a service that can't be had here). The stand-in sign-in always succeeds, so none is made by it.
 */
package com.linkedin.platform.errors;

public class LIAuthError {

    private final String message;

    public LIAuthError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LIAuthError{" + message + "}";
    }
}
