package com.alibaba.android.dingtalkim.plugin.impl.def;

import com.alibaba.android.dingtalk.plugin.annotation.Customized;
import com.alibaba.android.dingtalkim.plugin.extension.IChatPopUpMenuPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * The default pop-up menu plugin: it handles none of the extra menu items (the online coach item
 * belongs to education groups), so they stay hidden.
 */
@Customized(bizCode = "default")
public class ChatPopUpMenuPlugin implements IChatPopUpMenuPlugin {

    @Override
    public boolean handleMenuItem(Conversation conversation, Message message, MenuItem menuItem) {
        return false;
    }
}
