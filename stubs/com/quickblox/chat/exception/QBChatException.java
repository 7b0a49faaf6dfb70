/*
 * Stand-in for the QuickBlox SDK's QBChatException (the SDK is not served; a working in-process
 * chat stands in for the service): the error type of QBChatDialogMessageListener.processError.
 */
package com.quickblox.chat.exception;

public class QBChatException extends Exception {

    private static final long serialVersionUID = 1L;

    public QBChatException(String message) {
        super(message);
    }
}
