package com.alibaba.android.dingtalkim.chat.appmodel.filter;

import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.utils.IMConfigUtils;
import com.alibaba.wukong.im.Conversation;

/** Keeps the entries that the "+" panel configuration turns on; an entry without a type stays. */
public class PlusConfigFilter implements AddAppModelFilter {

    @Override
    public void prepare(Conversation conversation) {
    }

    @Override
    public boolean accept(Conversation conversation, ChatAddAppModel appModel) {
        return appModel.entryType == null || IMConfigUtils.isEntryEnabled(appModel.entryType);
    }
}
