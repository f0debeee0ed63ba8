/*
 * Search-result variant of the space file stub that shows no preview image and puts the search
 * background on the whole container when the flag is on.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.im.Message;

public class SearchChatDetailSpaceFileViewHolder extends ChatDetailSpaceFileViewHolder {

    public SearchChatDetailSpaceFileViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected void bindPreviewImage(Message message, Activity context) {
    //    不绘制预览图

    }

    @Override
    protected void loadPreviewImage() {
        if(previewContainer != null){
            previewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindView(View rootView, boolean isUserPortrait) {
        super.bindView(rootView, isUserPortrait);
        if (containerView != null && IMGrayUtil.isSearchUpgradeMsgRecallEnabled() && rootView != null) {
            containerView.setBackgroundResource(R.drawable.search_chat_detail_bg_c8_z1_bg);
        }
    }
}
