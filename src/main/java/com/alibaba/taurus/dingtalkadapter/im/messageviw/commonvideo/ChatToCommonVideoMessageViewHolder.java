package com.alibaba.taurus.dingtalkadapter.im.messageviw.commonvideo;

import com.alibaba.taurus.im.kit.R;

public class ChatToCommonVideoMessageViewHolder extends ChatCommonVideoMessageViewHolder {

    public ChatToCommonVideoMessageViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_common_video;
    }
}
