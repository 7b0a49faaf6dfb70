/*
 * Stand-in for the LinkedIn Mobile SDK's LISession (the SDK is not served, and LinkedIn sign-in is
 * a service that can't be had here): valid while it holds an access token, i.e. after
 * LISessionManager.init and until clearSession.
 */
package com.linkedin.platform;

public class LISession {

    private AccessToken accessToken;

    public synchronized boolean isValid() {
        return accessToken != null;
    }

    /** Null when the session is not valid. */
    public synchronized AccessToken getAccessToken() {
        return accessToken;
    }

    synchronized void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
