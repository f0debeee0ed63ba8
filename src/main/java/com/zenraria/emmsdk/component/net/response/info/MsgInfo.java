package com.zenraria.emmsdk.component.net.response.info;

/**
 * One server message of the message list reply.
 */
public class MsgInfo {
    public String id;
    public String uuid;
    public String from;
    public String date;
    public String body;
    public String status;
    public String resourceUri;
}
