/*
 * Stand-in for the QuickBlox SDK's QBUsers (the SDK is not served; a working in-process chat stands
 * in for the service, see com.quickblox.core.ChatWorld). signIn starts the REST session for a login
 * and password, creating the user on its first sign-in with the id set on the QBUser (or a new id);
 * signUp only creates. Both answer the stored user (without its password).
 */
package com.quickblox.users;

import com.quickblox.core.ChatWorld;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public class QBUsers {

    public static Performer<QBUser> signIn(final QBUser user) {
        return new ChatWorld.Call<QBUser>() {
            @Override
            protected QBUser run() throws QBResponseException {
                return ChatWorld.signIn(user);
            }
        };
    }

    public static Performer<QBUser> signUp(final QBUser user) {
        return new ChatWorld.Call<QBUser>() {
            @Override
            protected QBUser run() throws QBResponseException {
                return ChatWorld.signUp(user);
            }
        };
    }
}
