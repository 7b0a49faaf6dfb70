/*
 * Stand-in for the Facebook SDK's AccessToken (Facebook sign-in is a service that can't be had
 * here): the token of the stand-in account, made by the stand-in LoginManager. The current token
 * is the one of the last sign-in; LoginManager.logOut() clears it.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + "}";
    }
}
