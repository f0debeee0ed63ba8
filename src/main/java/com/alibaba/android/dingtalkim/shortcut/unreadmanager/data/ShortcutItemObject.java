package com.alibaba.android.dingtalkim.shortcut.unreadmanager.data;

import java.io.Serializable;

/** A message that a shortcut item counts as unread: the item type, message, conversation and sender. */
public class ShortcutItemObject implements Serializable {
    public long type;
    public long mid;
    public String cid;
    public long createAt;
    public String senderId;
}
