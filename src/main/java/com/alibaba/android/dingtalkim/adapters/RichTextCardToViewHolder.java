/*
 * Binds a sent rich-text card. It uses the base card setup plus a UserToBasicDataDelegate that
 * refreshes sender-side status from the message and chat options on each bind.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.wukong.im.Message;

public class RichTextCardToViewHolder extends RichTextCardViewHolder {

    private UserToBasicDataDelegate basicDataDelegate;

    public RichTextCardToViewHolder() {
        super(true);
    }

    @Override
    protected void bindViews(View containerParaView) {
        super.bindViews(containerParaView);
        // bindCard calls updateContent, which uses this delegate, so it must be created here
        // first.
        basicDataDelegate = UserToBasicDataDelegate.create(containerParaView, chatListener);
    }

    @Override
    protected void updateContent(Activity activity, Message message, int position) {
        basicDataDelegate.updateStatus(activity, message, chatOptions);
    }

    @Override
    protected int getMarkdownLayoutId() {
        return R.layout.chatting_item_markdown_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_to_rich_text_card;
    }
}
