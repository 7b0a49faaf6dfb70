/*
 * Stand-in for the QuickBlox SDK's DialogUtils (the SDK is not served; a working in-process chat
 * stands in for the service): builds the (not yet created) private dialog with one user, to hand to
 * QBRestChatService.createChatDialog.
 */
package com.quickblox.chat.utils;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;

import java.util.Collections;

public class DialogUtils {

    public static QBChatDialog buildPrivateDialog(int recipientId) {
        QBChatDialog dialog = new QBChatDialog();
        dialog.setType(QBDialogType.PRIVATE);
        dialog.setOccupantsIds(Collections.singletonList(recipientId));
        return dialog;
    }
}
