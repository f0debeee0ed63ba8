package com.alibaba.taurus.contactselect.models;

import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;

/**
 * A chat or a person handed to the picker as already selected; either may be null.
 */
public class ConversationSelectModel implements Serializable {
    public Conversation conversation;
    public User user;

    public ConversationSelectModel(Conversation conversation, User user) {
        this.conversation = conversation;
        this.user = user;
    }
}
