/*
 * Immutable event pairing a channelCode with a type string; both are fixed at construction and
 * read through getters.
 */
package com.telnono.quanmin.app.others.rxbus;

/**
 * Asks the news tab to reload a channel.
 */
public class TabRefreshEvent {
    private final String channelCode;
    private final String type;

    public TabRefreshEvent(String channelCode, String type) {
        this.channelCode = channelCode;
        this.type = type;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getType() {
        return type;
    }
}
