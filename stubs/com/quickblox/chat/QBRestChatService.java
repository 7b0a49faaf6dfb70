/*
 * Stand-in for the QuickBlox SDK's QBRestChatService (the SDK is not served; a working in-process
 * chat stands in for the service, see com.quickblox.core.ChatWorld). createChatDialog answers the
 * private dialog of the current user (chat login, else REST session) with the dialog's other
 * occupant, made on first use, the same dialog id for both sides; a dialog without the private type is
 * refused, as the service needs the type. getDialogMessages answers the
 * dialog's saved messages, oldest first (builder: limit; null: the first 100).
 */
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.core.ChatWorld;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;

import java.util.ArrayList;

public class QBRestChatService {

    public static Performer<QBChatDialog> createChatDialog(final QBChatDialog dialog) {
        return new ChatWorld.Call<QBChatDialog>() {
            @Override
            protected QBChatDialog run() throws QBResponseException {
                if (dialog == null || dialog.getType() != QBDialogType.PRIVATE) {
                    throw new QBResponseException("type is required");
                }
                return ChatWorld.createPrivateDialog(dialog.getOccupants());
            }
        };
    }

    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(final QBChatDialog dialog,
                                                                       final QBMessageGetBuilder builder) {
        return new ChatWorld.Call<ArrayList<QBChatMessage>>() {
            @Override
            protected ArrayList<QBChatMessage> run() throws QBResponseException {
                QBMessageGetBuilder b = builder == null ? new QBMessageGetBuilder() : builder;
                return ChatWorld.getHistory(dialog == null ? null : dialog.getDialogId(), b.getLimit());
            }
        };
    }
}
