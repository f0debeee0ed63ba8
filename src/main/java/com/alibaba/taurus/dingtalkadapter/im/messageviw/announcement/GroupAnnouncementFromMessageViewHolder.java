package com.alibaba.taurus.dingtalkadapter.im.messageviw.announcement;

import com.alibaba.taurus.im.kit.R;

public class GroupAnnouncementFromMessageViewHolder extends GroupAnnouncementMessageViewHolder {

    public GroupAnnouncementFromMessageViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_group_announcement;
    }
}
