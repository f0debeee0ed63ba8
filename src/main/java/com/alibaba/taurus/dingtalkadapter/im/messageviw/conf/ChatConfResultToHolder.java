/*
 * Shows a conference-result message bubble using ConfResultToHolder, passing true as its flag, and
 * adds a sender-title extension line. initView must run before bindMessageContent, because binding
 * hands the titleExtension found there to MessageViewTitleHelper.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.conf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.adapters.ConfResultToHolder;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.MessageViewTitleHelper;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

/**
 * 视频会议结果消息
 */
public class ChatConfResultToHolder extends ConfResultToHolder {


    private TextView titleExtension;

    public ChatConfResultToHolder() {
        // The matching From holder passes false here.
        super(true);
    }

    @Override
    public void bindMessageContent(Activity activity, Message message, int position) {
        super.bindMessageContent(activity, message, position);
      //引入布局中的名字和角色标记
        MessageViewTitleHelper.setSenderName(titleExtension, message);
        // Runs after the parent bind, so the bottom margin follows whether the time is shown for
        // this message.
        MessageViewTitleHelper.resetBottomMargin(timeView, isTimeShown());
        MessageViewTitleHelper.adjustTitleWidth(activity, personStatusView, nickView, titleExtension, message);


    }

    @Override
    public void initView(Activity activity, View messageContentView) {
        super.initView(activity, messageContentView);
        // The view is looked up under the content view passed in, and the field is null if the
        // layout has no such id.
        this.titleExtension = (TextView) messageContentView.findViewById(R.id.chatting_title_extension);
    }


}
