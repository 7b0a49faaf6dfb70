/*
 * Stand-in for the QuickBlox SDK's QBChatDialog (the SDK is not served; a working in-process chat
 * stands in for the service, see com.quickblox.core.ChatWorld): a private dialog between two user
 * ids. DialogUtils.buildPrivateDialog makes one with the recipient only; QBRestChatService
 * .createChatDialog answers one with its id and both occupants. Listeners and messages live in the
 * chat world under the dialog id, so any QBChatDialog object with that id (e.g. one passed through
 * an Intent) works. Private dialogs have no room, so getRoomJid() is null.
 */
package com.quickblox.chat.model;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.core.ChatWorld;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QBChatDialog implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dialogId;
    private ArrayList<Integer> occupantsIds = new ArrayList<>();
    private QBDialogType type;

    public QBChatDialog() {
    }

    public QBChatDialog(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public String getRoomJid() {
        return null;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds == null ? new ArrayList<Integer>() : new ArrayList<>(occupantsIds);
    }

    /**
     * The other occupant: the only one given to buildPrivateDialog, else the one that is not the
     * logged-in chat user (or the session user); null if that can't be told.
     */
    public Integer getRecipientId() {
        if (occupantsIds.size() == 1) {
            return occupantsIds.get(0);
        }
        QBUser chatUser = ChatWorld.getChatUser();
        Integer me = chatUser != null ? chatUser.getId() : ChatWorld.getSessionUserId();
        if (me == null || !occupantsIds.contains(me)) {
            return null;
        }
        for (Integer id : occupantsIds) {
            if (!id.equals(me)) {
                return id;
            }
        }
        return null;
    }

    /** Binds the dialog to the chat connection; the stand-in keeps listeners by dialog id, so there is nothing to bind. */
    public void initForChat(QBChatService chatService) {
    }

    /** processMessage runs on the main looper for each message of this dialog sent by someone else. */
    public void addMessageListener(QBChatDialogMessageListener listener) {
        ChatWorld.addListener(dialogId, listener);
    }

    public void removeMessageListener(QBChatDialogMessageListener listener) {
        ChatWorld.removeListener(dialogId, listener);
    }

    /**
     * Sends as the logged-in chat user (or as message.getSenderId() when set); throws
     * NotConnectedException when nobody is logged in to chat.
     */
    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        ChatWorld.send(dialogId, message);
    }

    @Override
    public String toString() {
        return "QBChatDialog{dialogId=" + dialogId + ", occupantsIds=" + occupantsIds + "}";
    }
}
