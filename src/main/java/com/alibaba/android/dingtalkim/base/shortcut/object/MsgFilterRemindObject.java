package com.alibaba.android.dingtalkim.base.shortcut.object;

import java.io.Serializable;

/** A message that a shortcut item (such as @me or red packets) reminds of. */
public class MsgFilterRemindObject implements Serializable {
    public long mItemId;
    public long mMsgId;
    public String mConversationId;
    public long mLastModifyTime;
    public long mSenderId;
}
