/*
 * Stand-in for the QuickBlox SDK's Performer (the SDK is not served; a working in-process chat
 * stands in for the service): a request to the in-process chat. perform() runs it now and returns
 * or throws; performAsync(callback) runs it now and posts the answer to the callback on the main
 * looper.
 */
package com.quickblox.core.server;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public interface Performer<T> {

    T perform() throws QBResponseException;

    void performAsync(QBEntityCallback<T> callback);
}
