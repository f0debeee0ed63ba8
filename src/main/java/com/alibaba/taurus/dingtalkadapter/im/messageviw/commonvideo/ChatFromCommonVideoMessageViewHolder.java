package com.alibaba.taurus.dingtalkadapter.im.messageviw.commonvideo;

import com.alibaba.taurus.im.kit.R;

public class ChatFromCommonVideoMessageViewHolder extends ChatCommonVideoMessageViewHolder {

    public ChatFromCommonVideoMessageViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_common_video;
    }
}
