package com.zenraria.emmsdk.component.net.response.info;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list reply: the messages of this page and the counts.
 */
public class MsgList {
    public int totalCount;
    public int totalUnreadCount;
    public List<MsgInfo> msgList = new ArrayList<MsgInfo>();
}
