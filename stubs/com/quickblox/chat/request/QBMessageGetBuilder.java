/*
 * Stand-in for the QuickBlox SDK's QBMessageGetBuilder (the SDK is not served; a working in-process
 * chat stands in for the service): which page of a dialog's history to read (at most limit messages;
 * 100 by default).
 */
package com.quickblox.chat.request;

public class QBMessageGetBuilder {

    private int limit = 100;

    public QBMessageGetBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public int getLimit() {
        return limit;
    }
}
