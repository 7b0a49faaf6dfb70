/*
 * Stand-in for the LinkedIn Mobile SDK's LISessionManager (the SDK is not served, and LinkedIn
 * sign-in is a service that can't be had here). One process-wide session. init signs in the
 * stand-in account with no screen: the session becomes valid with a new access token
 * ("li-" + random) and AuthListener.onAuthSuccess runs on the main looper. clearSession makes the
 * session invalid. No activity is started, so onActivityResult has nothing to do. The account's
 * profile is answered by APIHelper (system properties linkedin.id, linkedin.name, linkedin.email).
 */
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.util.UUID;

public class LISessionManager {

    private static final LISessionManager INSTANCE = new LISessionManager();

    private final LISession session = new LISession();

    public static LISessionManager getInstance(Context context) {
        return INSTANCE;
    }

    public LISession getSession() {
        return session;
    }

    public void init(Activity activity, Scope scope, final AuthListener listener, boolean showGoToAppStoreDialog) {
        session.setAccessToken(new AccessToken("li-" + UUID.randomUUID()));
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthSuccess();
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void clearSession() {
        session.setAccessToken(null);
    }
}
