/*
 * Stand-in for the QuickBlox SDK's QBChatService (the SDK is not served; a working in-process chat
 * stands in for the service, see com.quickblox.core.ChatWorld): the chat connection of one user at
 * a time. login checks the user (by login, or by id when the login is null) and its password (or
 * the current session token, QBSessionManager.getToken()); the callbacks run on the main looper.
 */
package com.quickblox.chat;

import com.quickblox.core.ChatWorld;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

public class QBChatService {

    private static final QBChatService INSTANCE = new QBChatService();

    public static QBChatService getInstance() {
        return INSTANCE;
    }

    public void login(final QBUser user, QBEntityCallback<Void> callback) {
        new ChatWorld.Call<Void>() {
            @Override
            protected Void run() throws QBResponseException {
                ChatWorld.chatLogin(user);
                return null;
            }
        }.performAsync(callback);
    }

    public boolean isLoggedIn() {
        return ChatWorld.getChatUser() != null;
    }

    /** The logged-in user (without password), or null. */
    public QBUser getUser() {
        return ChatWorld.getChatUser();
    }

    public void logout(QBEntityCallback<Void> callback) {
        new ChatWorld.Call<Void>() {
            @Override
            protected Void run() {
                ChatWorld.chatLogout();
                return null;
            }
        }.performAsync(callback);
    }

    /** Drops the connection without a callback. */
    public void destroy() {
        ChatWorld.chatLogout();
    }
}
