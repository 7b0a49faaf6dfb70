/*
 * Stand-in for the QuickBlox SDK's QBSessionManager (the SDK is not served; a working in-process
 * chat stands in for the service, see com.quickblox.core.ChatWorld): the REST session made by the
 * last QBUsers.signIn. getSessionParameters() is never null (its user id is null with no session);
 * getToken() is null with no session.
 */
package com.quickblox.auth.session;

import com.quickblox.core.ChatWorld;

public class QBSessionManager {

    private static final QBSessionManager INSTANCE = new QBSessionManager();

    public static QBSessionManager getInstance() {
        return INSTANCE;
    }

    public QBSessionParameters getSessionParameters() {
        return new QBSessionParameters(ChatWorld.getSessionUserId());
    }

    public String getToken() {
        return ChatWorld.getSessionToken();
    }
}
