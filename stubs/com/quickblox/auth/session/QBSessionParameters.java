/*
 * Stand-in for the QuickBlox SDK's QBSessionParameters (the SDK is not served; a working in-process
 * chat stands in for the service): who the current REST session belongs to.
 */
package com.quickblox.auth.session;

public class QBSessionParameters {

    private final Integer userId;

    public QBSessionParameters(Integer userId) {
        this.userId = userId;
    }

    /** Null when nobody is signed in. */
    public Integer getUserId() {
        return userId;
    }
}
