package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.wukong.im.Message;

/**
 * The row of a recalled message, in the chat of each member: the recall notice in the middle of the list, naming who
 * recalled it as the conversation list does (the user's own, or the sender as the contacts know him).
 */
public class RecallTipViewHolder extends AbsChatViewHolder {

    private TextView tipView;

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_system;
    }

    @Override
    protected void initView(Activity activity, View rootView) {
        tipView = (TextView) rootView.findViewById(R.id.chatting_system_tv);
    }

    @Override
    protected void bindMessage(Activity activity, long flags, Message message, int position) {
        super.bindMessage(activity, flags, message, position);
        tipView.setText(tip(activity, message));
    }

    /** The recall notice of the message, which its chat row and its conversation's row show. */
    public static String tip(Context context, Message message) {
        UserProfileObject sender = MessageUtils.isSentBySelf(message) ? null
                : ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());
        return context.getString(R.string.msg_recall, MessageUtils.isSentBySelf(message)
                ? context.getString(R.string.msg_recall_me) : sender != null ? sender.nick : "");
    }
}
