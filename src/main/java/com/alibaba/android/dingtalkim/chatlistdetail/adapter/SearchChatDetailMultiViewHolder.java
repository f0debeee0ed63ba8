/*
 * Search-result variant of the multi-content stub with its own search layout. After binding, it
 * puts the search background on the whole container rather than on an inner view when the flag is
 * on.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;

public class SearchChatDetailMultiViewHolder extends ChatDetailMultiViewHolder {

    public SearchChatDetailMultiViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_search_chat_detail_item_mutil;
    }

   @Override
    protected void bindView(View rootView, boolean isUserPortrait) {
        super.bindView(rootView, isUserPortrait);
        // Needs the container view, the flag and a non-null root view all at once.
        if (containerView != null && IMGrayUtil.isSearchUpgradeMsgRecallEnabled() && rootView != null) {
            containerView.setBackgroundResource(R.drawable.search_chat_detail_bg_c8_z1_bg);
        }
    }
}
