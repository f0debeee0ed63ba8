/*
 * Card message holder that, after the base class binds the item, hands the title extension view to
 * a ChattingTitleClickHelper so taps on title parts open a copy dialog. On each message bind it
 * shows the sender name in that view and may zero the header's bottom margin.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.adapters.BaseCardViewHolder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

/**
 * Card Message View的基类，用来处理（复制时）名字的逻辑
 */
public abstract class BaseCardMessageViewHolder extends BaseCardViewHolder {
    protected TextView titleExtensionView;

    private final ChattingTitleClickHelper titleClickHelper = new ChattingTitleClickHelper();

    public BaseCardMessageViewHolder(boolean isOwner) {
        super(isOwner);
    }

    @Override
    public void initView(Activity act, View itemView) {
        super.initView(act, itemView);

        titleExtensionView = (TextView) itemView.findViewById(R.id.chatting_title_extension);
        // The message given to bind is the one bound before, if any; the helper sets its click
        // listener on the title views.
        titleClickHelper.bind(act, message, nickView, titleExtensionView, personStatusView, roleLabelContainer);
    }

    @Override
    public void bindMessageContent(Activity act, Message message, int position) {
        super.bindMessageContent(act, message, position);

        MessageViewTitleHelper.setSenderName(titleExtensionView, message);
        MessageViewTitleHelper.resetBottomMargin(timeView, isTimeShown());
    }

}
