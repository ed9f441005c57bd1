package com.zenrinor.launcher.search.model;

/**
 * One inbox SMS: its text, the sender's address, the formatted date and its conversation thread.
 */
public class MessageResult implements SearchResult {
    public String body;
    public String number;
    public String time;
    public String threadId;

    public MessageResult(String person, String address, String body, String time, String threadId) {
        this.number = address;
        this.body = body;
        this.time = time;
        this.threadId = threadId;
    }

    public SearchResult toSearchItem() {
        return this;
    }

    @Override
    public int getType() {
        return 3;
    }
}
