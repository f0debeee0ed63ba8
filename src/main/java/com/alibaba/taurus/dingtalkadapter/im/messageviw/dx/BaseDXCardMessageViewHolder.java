/*
 * Adds the sender-title handling shared by both DX card holders to DXCardMessageViewHolder.
 * initView finds the title extension view. bindMessageContent first lets the parent bind the card,
 * then sets the sender name, time margin and title width through MessageViewTitleHelper.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.dx;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.taurus.dingtalkadapter.im.messageviw.MessageViewTitleHelper;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

public abstract class BaseDXCardMessageViewHolder extends DXCardMessageViewHolder {
    protected TextView titleExtension;

    public BaseDXCardMessageViewHolder(boolean isFrom) {
        super(isFrom);
    }

    @Override
    public void initView(Activity activity, View view) {
        super.initView(activity, view);
        titleExtension = (TextView) view.findViewById(R.id.chatting_title_extension);
    }

    @Override
    public void bindMessageContent(Activity activity, Message message, int position) {
        // The parent binds first, so the title is adjusted after the card or degrade view has been
        // chosen.
        super.bindMessageContent(activity, message, position);
        MessageViewTitleHelper.setSenderName(titleExtension, message);
        MessageViewTitleHelper.resetBottomMargin(timeView, isTimeShown());
        MessageViewTitleHelper.adjustTitleWidth(activity, personStatusView, nickView, titleExtension, message);
    }

}
