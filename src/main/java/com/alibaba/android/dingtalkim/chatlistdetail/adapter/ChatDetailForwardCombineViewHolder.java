/*
 * Shows a merged-forward message: it fills the title and emoji-enabled summary from
 * ForwardCombineContent and applies the standard bubble background. Any other content gets empty
 * text.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.ChatBubbleUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ChatDetailForwardCombineViewHolder extends AbsChatDetailStubViewHolder {

    private TextView titleView;
    private EmojiconTextView summaryView;

    public ChatDetailForwardCombineViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_chat_detail_forward_combine;
    }

    @Override
    protected void bindView(View contentView, boolean isSingleMode) {
        // No model or container means nothing is bound.
        if (chatDetailModel == null || containerView == null) {
            return;
        }
        titleView = (TextView) containerView.findViewById(R.id.tv_title);
        summaryView = (EmojiconTextView) containerView.findViewById(R.id.tv_summary);
        // Lets emoji codes in the summary render as emoticons.
        summaryView.setEmotionEnabled(true);
        containerView.setBackgroundResource(ChatBubbleUtils.getBubbleBackgroundRes());
        final Message message = chatDetailModel.message;
        if (message != null && message.messageContent() instanceof MessageContent.ForwardCombineContent) {
            MessageContent.ForwardCombineContent forwardCombine =
                    (MessageContent.ForwardCombineContent) message.messageContent();
            titleView.setText(forwardCombine.title());
            summaryView.setText(forwardCombine.summary());
        } else {
            // Cleared so a recycled row does not keep the previous message's text.
            titleView.setText("");
            summaryView.setText("");
        }
    }
}
