package com.zenraria.emmsdk.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of server messages with the total and unread counts.
 */
public class MessageList {
    public int totalCount;
    public int totalUnreadCount;
    public List<MessageInfo> msgList = new ArrayList<MessageInfo>();
}
