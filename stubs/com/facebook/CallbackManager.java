/*
 * Stand-in for the Facebook SDK's CallbackManager (Facebook sign-in is a service that can't be had
 * here). An activity hands its onActivityResult to it; see CallbackManagerImpl for what it does.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** Returns true when the request code belongs to a registered callback (e.g. the login's). */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
