/*
 * Stand-in for the Facebook SDK's LoginManager (Facebook sign-in is a service that can't be had
 * here). It signs in one stand-in account with no screen: logInWithReadPermissions makes a new
 * access token ("fb-" + random) for the user id from the Java system property facebook.id
 * (default "100000000000001"), makes it the current token and hands a LoginResult to the callback
 * registered with registerCallback, posted to the main looper. A second call while one is still
 * waiting to be delivered is ignored (one sign-in at a time). No activity is started, so nothing
 * comes back through onActivityResult; the CallbackManager only claims the login request code.
 * logOut clears the current token. The account's name and e-mail are answered by GraphRequest.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    public static final String DEFAULT_ID = "100000000000001";

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private boolean pending;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        if (callbackManager instanceof CallbackManagerImpl) {
            ((CallbackManagerImpl) callbackManager).registerCallback(
                    CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                    new CallbackManagerImpl.Callback() {
                        @Override
                        public boolean onActivityResult(int resultCode, Intent data) {
                            return true;
                        }
                    });
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        synchronized (this) {
            if (pending) {
                return;
            }
            pending = true;
        }
        final AccessToken token = new AccessToken("fb-" + UUID.randomUUID(),
                System.getProperty("facebook.id", DEFAULT_ID));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<LoginResult> target;
                synchronized (LoginManager.this) {
                    pending = false;
                    target = callback;
                }
                AccessToken.setCurrentAccessToken(token);
                if (target != null) {
                    target.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
