/*
 * Stand-in for the QuickBlox SDK's QBEntityCallback (the SDK is not served; a working in-process
 * chat stands in for the service, see com.quickblox.core.ChatWorld). Called on the main looper.
 */
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public interface QBEntityCallback<T> {

    void onSuccess(T result, Bundle params);

    void onError(QBResponseException e);
}
