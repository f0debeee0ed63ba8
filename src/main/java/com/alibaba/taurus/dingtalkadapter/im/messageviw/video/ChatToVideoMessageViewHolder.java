/*
 * Outgoing-side video message holder: it passes true to the shared video holder and supplies the
 * outgoing row and video layouts. The shared holder keeps that flag and uses it to pick the
 * outgoing bubble in topic mode.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.video;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.RoundLayoutHelper;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ChatToVideoMessageViewHolder extends ChatVideoMessageViewHolder {

    public ChatToVideoMessageViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    protected void setupContentView(View root) {
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_ding_item_to_video;
    }

    @Override
    protected void bindVideoContent(Activity hostActivity, Message message, MessageContent.VideoContent videoContent) {
        RoundLayoutHelper.applyRoundLayout(contentImage, ContextUtils.getDrawable(R.drawable.im_chat_video_arrow_left), ContextUtils.getDrawable(R.drawable.im_chat_video_bg), cardView, ContextUtils.getDimensionPixelSize(R.dimen.im_chat_pic_corner_radius));
    }
}
