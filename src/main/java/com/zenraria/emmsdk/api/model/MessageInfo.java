package com.zenraria.emmsdk.api.model;

/** A message from the management server as the message manager gives it. */
public class MessageInfo {

    /** Read state of a message. */
    public enum MessageStatus {
        UNREAD, READ, DELETED
    }

    public String id;
    public String uuid;
    public String title;
    public String body;
    public String date;
    public MessageStatus status;
}
