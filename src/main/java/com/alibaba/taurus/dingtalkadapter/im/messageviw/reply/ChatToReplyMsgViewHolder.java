/*
 * Variant of the reply message holder that passes true to the parent constructor, supplies the
 * chatting_item_markdown_to and chatting_item_to_reply_msg layouts, and paints
 * replyContentContainer with the chatto drawables. bindSubclassContent sets the base bubble on
 * every bind. showPressedBackground and resetBackground switch between the pressed drawable and
 * the resting one.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.reply;

import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

public class ChatToReplyMsgViewHolder extends ChatReplyMsgViewHolder {

    public ChatToReplyMsgViewHolder() {
        super(true);
    }

    @Override
    protected void setupSubclassViews(View itemView) { }

    @Override
    protected void bindSubclassContent(Activity context, Message message, int position) {
        ViewCompat.setBackground(replyContentContainer, ContextUtils.getDrawable(R.drawable.chatto_bg));
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_markdown_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_to_reply_msg;
    }

    @Override
    protected void showPressedBackground() {
        if (replyContentContainer != null) {
            replyContentContainer.setBackgroundResource(R.drawable.im_chatto_bg_pressed);
        }
    }

    /**
     * Both background methods skip silently when replyContentContainer is null.
     */
    @Override
    protected void resetBackground() {
        if (replyContentContainer != null) {
            // A non-null gradientBackground takes precedence over the plain normal drawable when a
            // press ends.
            if (gradientBackground != null) {
                replyContentContainer.setBackgroundDrawable(gradientBackground);
            } else {
                replyContentContainer.setBackgroundResource(R.drawable.im_chatto_bg_normal);
            }
        }
    }
}
