/*
 * Search-result variant of the link stub. After the normal bind, it gives the inner ll_link_card
 * view the search card background when the search recall upgrade flag is on.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;

public class SearchChatDetailLinkViewHolder extends ChatDetailLinkViewHolder {

    public SearchChatDetailLinkViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected void bindView(View rootView, boolean isUserPortrait) {
        super.bindView(rootView, isUserPortrait);
        if (containerView != null && IMGrayUtil.isSearchUpgradeMsgRecallEnabled() && rootView != null) {
            View viewPartner = containerView.findViewById(R.id.ll_link_card);
            // Skipped when the bound layout has no ll_link_card view, leaving the base background.
            if (viewPartner != null) {
                viewPartner.setBackgroundResource(R.drawable.search_chat_detail_bg_c8_z1_bg);
            }
        }
    }


}
