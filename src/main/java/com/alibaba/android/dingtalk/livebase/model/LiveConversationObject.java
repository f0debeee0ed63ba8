package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** A live that is on in a conversation, as LiveInterface.getAllLiveList and LiveListChangeListener hand it on. */
public class LiveConversationObject implements Serializable {
}
