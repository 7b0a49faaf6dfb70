/*
 * Stand-in for the LinkedIn Mobile SDK's LIApiError (the SDK is not served, and LinkedIn's API is a
 * service that can't be had here): why a stand-in APIHelper request was not answered.
 */
package com.linkedin.platform.errors;

public class LIApiError extends Exception {

    private static final long serialVersionUID = 1L;

    public LIApiError(String message) {
        super(message);
    }
}
