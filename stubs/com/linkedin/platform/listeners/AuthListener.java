/*
 * Stand-in for the LinkedIn Mobile SDK's AuthListener (the SDK is not served, and LinkedIn sign-in
 * is a service that can't be had here). The stand-in LISessionManager.init calls onAuthSuccess.
 */
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

public interface AuthListener {

    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}
