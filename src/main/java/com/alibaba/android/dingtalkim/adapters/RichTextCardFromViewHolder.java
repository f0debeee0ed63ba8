/*
 * Binds a received rich-text card message. It reuses the shared rich-text card setup, attaches the
 * global tag to its view, and refreshes the message tail area through a rich-text tail manager
 * after each card bind. updateContent and onClick do nothing here, so the per-message work happens
 * in the base bindCard and in onCardBound.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.globaltag.GlobalTagChatUtils;
import com.alibaba.android.dingtalkim.chat.msgtail.MsgTailManager;
import com.alibaba.android.dingtalkim.chat.msgtail.MsgTailManagerFactory;
import com.alibaba.wukong.im.Message;

public class RichTextCardFromViewHolder extends RichTextCardViewHolder implements View.OnClickListener {

    /**
     * Each holder has its own tail manager, built by the factory's rich-text method.
     */
    private MsgTailManager msgTailManager = MsgTailManagerFactory.INSTANCE.createRichTextManager();

    public RichTextCardFromViewHolder() {
        super(false);
    }

    @Override
    protected int getMarkdownLayoutId() {
        return R.layout.chatting_item_markdown_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.im_chatting_item_from_rich_text_card;
    }

    @Override
    protected void bindViews(View containerParaView) {
        super.bindViews(containerParaView);
        // Runs after the base bindViews has set the bubble background.
        GlobalTagChatUtils.bindGlobalTag(globalTagView);
    }

    @Override
    protected void onCardBound(Activity activity, Message msg, boolean hasEmojiContent) {
        // The base class passes !isSelf as hasEmojiContent, so on this receiving side it is true.
        msgTailManager.refreshMsgTail(activity, msg, getMsgTailContainer(), hasEmojiContent);
    }

    @Override
    protected void updateContent(Activity activity, Message message, int position) {
    }

    @Override
    public void onClick(View v) {

    }
}
