/*
 * Search-result variant of the reply stub that uses a search reply layout. After binding, it puts
 * the search card background on ll_reply_content_container when the flag is on. The search factory
 * also uses it as the fallback for name card types.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;

public class SearchChatDetailReplyViewHolder extends ChatDetailReplyViewHolder {


    SearchChatDetailReplyViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_search_item_from_reply_msg;
    }

    @Override
    protected void bindView(View rootView, boolean isUserPortrait) {
        super.bindView(rootView, isUserPortrait);
        if (containerView != null && IMGrayUtil.isSearchUpgradeMsgRecallEnabled() && rootView != null) {
            // The search layout must contain this id for the background to apply; otherwise the
            // step is skipped.
            View viewPartner = containerView.findViewById(R.id.ll_reply_content_container);
            if (viewPartner != null) {
                viewPartner.setBackgroundResource(R.drawable.search_chat_detail_bg_c8_z1_bg);
            }
        }
    }
}
