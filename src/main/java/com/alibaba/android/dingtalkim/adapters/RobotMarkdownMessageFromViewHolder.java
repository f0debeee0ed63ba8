package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.android.dingtalkim.R;

/**
 * Robot markdown message on the "from" side.
 */
public class RobotMarkdownMessageFromViewHolder extends RobotMarkdownMessageViewHolder {

    public RobotMarkdownMessageFromViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_robot_markdown_from;
    }
}
