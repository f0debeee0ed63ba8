/*
 * Supplies the conversation that GroupActivityCardPresenter reads on every access.
 */
package com.alibaba.android.dingtalkim.chat.groupcard;

import com.alibaba.wukong.im.Conversation;

public interface IGroupCardView {
    Conversation getConversation();
}
