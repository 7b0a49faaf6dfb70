/*
 * Stand-in for the QuickBlox SDK's QBDialogType (the SDK is not served; a working in-process chat
 * stands in for the service): the kind of a dialog. The stand-in chat has private dialogs only.
 */
package com.quickblox.chat.model;

public enum QBDialogType {
    PRIVATE
}
