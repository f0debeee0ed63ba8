package com.alibaba.taurus.im.chatmsg.component;

import com.alibaba.taurus.im.chatmsg.component.model.BaseChatMsgClassifyListModel;

import java.util.List;

/** One page of classified chat messages (pictures, files or links) for the list to show. */
public class ChatMsgClassifyListComponentVO {
    public List<BaseChatMsgClassifyListModel> models;
}
