/*
 * Stand-in for the LinkedIn Mobile SDK's ApiListener (the SDK is not served, and LinkedIn's API is
 * a service that can't be had here). The stand-in APIHelper calls it on the main looper.
 */
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIApiError;

public interface ApiListener {

    void onApiSuccess(ApiResponse apiResponse);

    void onApiError(LIApiError error);
}
