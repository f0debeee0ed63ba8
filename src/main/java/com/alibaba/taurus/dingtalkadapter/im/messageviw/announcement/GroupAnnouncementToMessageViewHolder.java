package com.alibaba.taurus.dingtalkadapter.im.messageviw.announcement;

import com.alibaba.taurus.im.kit.R;

public class GroupAnnouncementToMessageViewHolder extends GroupAnnouncementMessageViewHolder {

    public GroupAnnouncementToMessageViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_group_announcement;
    }
}
