/*
 * Search-result variant of the combined-forward stub that binds as usual and then turns off
 * interaction on its ll_container view.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;

public class SearchChatDetailForwardCombineViewHolder extends ChatDetailForwardCombineViewHolder {

    public SearchChatDetailForwardCombineViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected void bindView(View rootView, boolean isUserPortrait) {
        super.bindView(rootView, isUserPortrait);
        if (containerView != null) {
            View viewPartner = containerView.findViewById(R.id.ll_container);
            // Disabling the view and clearing long click stop the card from reacting to presses in
            // the result list. With the flag on and a content view present, the whole container
            // also gets the search background.
            viewPartner.setEnabled(false);
            viewPartner.setLongClickable(false);
            if (containerView != null && contentView != null && IMGrayUtil.isSearchUpgradeMsgRecallEnabled()) {
                containerView.setBackgroundResource(R.drawable.search_chat_detail_bg_c8_z1_bg);
            }
        }
    }
}
