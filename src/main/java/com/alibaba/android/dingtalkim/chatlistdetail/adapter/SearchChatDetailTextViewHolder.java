/*
 * Text stub for search results that keeps the normal text binding and only swaps in the search
 * text layout.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;

import com.alibaba.android.dingtalkim.R;

public class SearchChatDetailTextViewHolder extends ChatDetailTextViewHolder {

    SearchChatDetailTextViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_search_chat_detail_item_text;
    }
}
