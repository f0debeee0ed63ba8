/*
 * Search-result variant of the name card stub. After the normal bind, it gives the inner
 * ll_name_card_content view the search card background when the search recall upgrade flag is on.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;

public class SearchChatDetailNamecardViewHolder extends ChatDetailNamecardViewHolder {

    public SearchChatDetailNamecardViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected void bindView(View rootView, boolean isUserPortrait) {
        super.bindView(rootView, isUserPortrait);
        if (containerView != null && IMGrayUtil.isSearchUpgradeMsgRecallEnabled() && rootView != null) {
            View viewPartner = containerView.findViewById(R.id.ll_name_card_content);
            // A missing ll_name_card_content view leaves the background as bound.
            if (viewPartner != null) {
                viewPartner.setBackgroundResource(R.drawable.search_chat_detail_bg_c8_z1_bg);
            }
        }
    }
}
