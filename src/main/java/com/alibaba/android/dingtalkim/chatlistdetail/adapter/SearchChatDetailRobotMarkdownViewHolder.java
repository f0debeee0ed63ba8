/*
 * Search-result variant of the robot markdown stub that inflates a search markdown layout. After
 * the normal bind, it gives the ll_md_core_content block the search card background when the
 * search recall upgrade flag is on.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.mdrender.MdBizProvider;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;

class SearchChatDetailRobotMarkdownViewHolder extends ChatDetailRobotMarkdownViewHolder {

    /**
     * The search factory passes null here, and the value goes unchanged to the base markdown stub.
     */
    SearchChatDetailRobotMarkdownViewHolder(Activity activity, MdBizProvider mdBizProvider2) {
        super(activity, mdBizProvider2);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_search_item_detail_markdown_text;
    }

    @Override
    protected void bindView(View rootView, boolean isUserPortrait) {
        super.bindView(rootView, isUserPortrait);
        if (containerView != null && IMGrayUtil.isSearchUpgradeMsgRecallEnabled() && rootView != null) {
            // Skipped when the search markdown layout has no ll_md_core_content view.
            View viewPartner = containerView.findViewById(R.id.ll_md_core_content);
            if (viewPartner != null) {
                viewPartner.setBackgroundResource(R.drawable.search_chat_detail_bg_c8_z1_bg);
            }
        }
    }
}
