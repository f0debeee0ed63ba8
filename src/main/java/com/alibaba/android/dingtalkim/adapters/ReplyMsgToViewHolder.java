/*
 * Binds the sent side of a reply message. bindViews creates a UserToBasicDataDelegate over the
 * container. updateContent lets the delegate refresh status from the message and chat options,
 * then sets the sent-side bubble background. The layout ids mirror the received side, and the same
 * gray switch picks the v2 layout.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;

public class ReplyMsgToViewHolder extends BaseReplyMsgViewHolder {

    private UserToBasicDataDelegate basicDataDelegate;

    public ReplyMsgToViewHolder() {
        // true marks the sending side.
        super(true);
    }

    @Override
    protected void bindViews(View containerParaView) {
        basicDataDelegate = UserToBasicDataDelegate.create(containerParaView, chatListener);
    }

    @Override
    protected void updateContent(Activity activity, Message m,
                                 int position) {
        // basicDataDelegate is created in bindViews, so bindViews must run before updateContent.
        basicDataDelegate.updateStatus(activity, m, chatOptions);

        // Sets the sent bubble with the second flag false, the same drawable
        // applyBubbleBackgroundFallback uses when no bubbleBackground is set.
        ViewCompat.setBackground(bubbleView, ContextUtils.getDrawable(ChatBubbleUtils.getBubbleBackground(true, false)));
    }

    private void setReplyVisible(boolean visible) {
        if (visible) {
            replyContainer.setVisibility(View.VISIBLE);
            if (replyEmotionLayout != null) {
                replyEmotionLayout.setVisibility(View.GONE);
            }
            if (replyDivider != null) {
                replyDivider.setVisibility(View.GONE);
            }
            if (replyTextLayout != null) {
                replyTextLayout.setVisibility(View.GONE);
            }
        } else {
            replyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getMarkdownLayoutId() {
        return R.layout.chatting_item_markdown_to;
    }

    @Override
    public int getSubLayoutId() {
        return IMGrayUtil.useReplyLayoutV2() ? R.layout.chatting_item_to_reply_msg_v2 : R.layout.chatting_item_to_reply_msg;
    }

    @Override
    protected void applyBubbleBackground() {
        if (bubbleView != null) {
            bubbleView.setBackgroundResource(ChatBubbleUtils.getBubbleBackground(true, true));
        }
    }

    @Override
    protected void applyBubbleBackgroundFallback() {
        if (bubbleView != null) {
            // A prepared drawable takes priority; otherwise the sent bubble with the second flag
            // false is used.
            if (bubbleBackground != null) {
                bubbleView.setBackgroundDrawable(bubbleBackground);
            } else {
                bubbleView.setBackgroundResource(ChatBubbleUtils.getBubbleBackground(true, false));
            }
        }
    }
}
