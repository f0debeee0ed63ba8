/*
 * Outer holder for in-conversation search results. It inflates its own item layout, adds a
 * conversation label after the sender name, and makes the stub's container non-clickable after
 * each bind.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.wukong.auth.AuthService;

/**
 * 会话内搜索viewHolder
 */
public class SearchChatDetailViewHolder extends IMChatDetailViewHolder {

    SearchChatDetailViewHolder(Activity activity, AbsChatDetailStubViewHolder mDetailViewHolder) {
        super(activity, mDetailViewHolder);
    }

    @Override
    protected void setUserName(String displayName) {
        String userTitle = null;
        if (null != conversation && !TextUtils.isEmpty(conversation.title())) {
            if (null != chatDetailModel
                    && conversation.conversationId().contains(":")
                    && chatDetailModel.senderId != AuthService.getInstance().getOpenId()) {
                userTitle = UserEngineInterface.getInterfaceImpl().getCurrentNick();
            } else {
                userTitle = conversation.title();
            }
        }

        if (!TextUtils.isEmpty(userTitle)) {
            String showName = StringUtils.concat(new String[]{displayName, " > ", userTitle});
            super.setUserName(showName);
        } else {
            super.setUserName(displayName);
        }
    }

    @Override
    public View inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.search_view_chat_detail_item, null);
        return view;
    }

    @Override
    protected void bindView(View rootView, boolean isUserPortrait) {
        super.bindView(rootView, isUserPortrait);
        if (stubViewHolder.containerView != null) {
            stubViewHolder.containerView.setClickable(false);
        }
    }
}
