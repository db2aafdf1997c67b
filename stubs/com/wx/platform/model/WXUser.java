/*
 * Stand-in for the publisher SDK's signed-in account (sign-in is not rebuilt here).
 */
package com.wx.platform.model;

public class WXUser {
    private final String uid;
    private final String name;
    private final String sessionId;
    private final String data;
    private final String channelId;

    public WXUser(String uid, String name, String sessionId, String data, String channelId) {
        this.uid = uid;
        this.name = name;
        this.sessionId = sessionId;
        this.data = data;
        this.channelId = channelId;
    }

    public String getUid() { return uid; }

    public String getName() { return name; }

    public String getSessionId() { return sessionId; }

    public String getData() { return data; }

    public String getChannelId() { return channelId; }
}
