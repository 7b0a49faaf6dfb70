/*
 * Stand-in for the LinkedIn Mobile SDK's AccessToken (the SDK is not served, and LinkedIn sign-in
 * is a service that can't be had here): the token of a stand-in session ("li-" + random).
 */
package com.linkedin.platform;

public class AccessToken {

    private final String value;

    public AccessToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
