/*
 * Stand-in for the Facebook SDK's login callback (Facebook sign-in is a service that can't be had
 * here). The stand-in LoginManager calls onSuccess with the stand-in account's LoginResult.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
