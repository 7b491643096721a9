// Stand-in for the NetEase IM SDK: one published event; type 1 is online state, value 1 online.
package com.netease.nimlib.sdk.event.model;

public class Event {
    private final int eventType;
    private final String publisherAccount;
    private final int eventValue;

    public Event(int eventType, String publisherAccount, int eventValue) {
        this.eventType = eventType;
        this.publisherAccount = publisherAccount;
        this.eventValue = eventValue;
    }

    public int getEventType() {
        return eventType;
    }

    public String getPublisherAccount() {
        return publisherAccount;
    }

    public int getEventValue() {
        return eventValue;
    }
}
