/*
 * Stand-in for the QuickBlox SDK's QBChatDialogMessageListener (the SDK is not served; a working
 * in-process chat stands in for the service): hears the messages of a dialog (on the main looper).
 * The in-process chat never calls processError.
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

public interface QBChatDialogMessageListener {

    void processMessage(String dialogId, QBChatMessage message, Integer senderId);

    void processError(String dialogId, QBChatException e, QBChatMessage message, Integer senderId);
}
