package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.android.dingtalkim.R;

/**
 * Robot markdown message on the "to" side.
 */
public class RobotMarkdownMessageToViewHolder extends RobotMarkdownMessageViewHolder {

    public RobotMarkdownMessageToViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_robot_markdown_to;
    }
}
