/*
 * Stand-in for the QuickBlox SDK's QBChatMessage (the SDK is not served; a working in-process chat
 * stands in for the service): a chat message. QBChatDialog.sendMessage fills id, dialogId,
 * senderId, recipientId and dateSent (seconds) when unset; it is kept in the dialog's history only
 * with setSaveToHistory(true) (as the service does).
 */
package com.quickblox.chat.model;

import java.io.Serializable;

public class QBChatMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String dialogId;
    private String body;
    private Integer senderId;
    private Integer recipientId;
    private long dateSent;
    private boolean saveToHistory;

    public QBChatMessage() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    /** Seconds since the epoch. */
    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public boolean isSaveToHistory() {
        return saveToHistory;
    }

    public void setSaveToHistory(boolean saveToHistory) {
        this.saveToHistory = saveToHistory;
    }

    @Override
    public String toString() {
        return "QBChatMessage{id=" + id + ", dialogId=" + dialogId + ", senderId=" + senderId
                + ", recipientId=" + recipientId + ", dateSent=" + dateSent + ", body=" + body + "}";
    }
}
