package com.alibaba.android.dingtalkim.onebox;

import com.alibaba.wukong.im.Conversation;

/**
 * The chat page's onebox proxy: the strip under the title that shows the conversation's business
 * card. The request chain (OneBoxRequestManager) sets which request fills it (0 for the
 * conversation's or organisation's card, 1 for a float window's), for which conversation, and
 * switches it off when the conversation can't have one.
 */
public class OneBoxCenter {

    private int requestType;
    private Conversation conversation;
    private boolean oneBoxEnabled = true;

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setOneBoxEnabled(boolean oneBoxEnabled) {
        this.oneBoxEnabled = oneBoxEnabled;
    }
}
