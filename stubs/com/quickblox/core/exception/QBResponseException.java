/*
 * Stand-in for the QuickBlox SDK's QBResponseException (the SDK is not served; a working in-process
 * chat stands in for the service): why the in-process chat refused a request.
 */
package com.quickblox.core.exception;

public class QBResponseException extends Exception {

    private static final long serialVersionUID = 1L;

    public QBResponseException(String message) {
        super(message);
    }
}
