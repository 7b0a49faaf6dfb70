/*
 * Stand-in for the QuickBlox SDK's QBMessageGetBuilder (the SDK is not served; a working in-process
 * chat stands in for the service): which page of a dialog's history to read (skip, limit; the
 * default limit is 100).
 */
package com.quickblox.chat.request;

public class QBMessageGetBuilder {

    private int skip;
    private int limit = 100;

    public QBMessageGetBuilder setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public QBMessageGetBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public int getSkip() {
        return skip;
    }

    public int getLimit() {
        return limit;
    }
}
