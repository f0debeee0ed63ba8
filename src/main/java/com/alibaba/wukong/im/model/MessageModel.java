package com.alibaba.wukong.im.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A message as the server and stored quotes carry it in JSON: ids, sender, times, counts, the
 * content and the extension.
 */
public class MessageModel implements Serializable {
    public String messageId;
    public String cid;
    public int displayStyle;
    public long createAt;
    public int receiverCount;
    public int unreadCount;
    public UidExModel sender;
    public ContentModel content;
    public Map<String, String> extension;
}
