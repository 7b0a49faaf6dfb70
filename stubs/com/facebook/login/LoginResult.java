/*
 * Stand-in for the Facebook SDK's LoginResult (Facebook sign-in is a service that can't be had
 * here): what the stand-in LoginManager hands to the login callback.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
