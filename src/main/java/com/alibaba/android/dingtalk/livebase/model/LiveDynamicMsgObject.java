package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** The count of unread live news (LiveInterface.getDynamicMsgUnreadCount and setDynamicMsgReadCount). */
public class LiveDynamicMsgObject implements Serializable {
}
