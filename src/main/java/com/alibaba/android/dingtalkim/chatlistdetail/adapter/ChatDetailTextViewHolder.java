/*
 * Shows a plain text message in the chat-history detail list. bindView takes the model's content,
 * or its title when the content is empty, and setTextContent highlights search hits, turns emotion
 * codes into images and sets the result on the view, with link handling only outside search.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.LinkSpannableCache;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;

/**
 * 聊天记录详情中, 文字消息的展示
 *
 */
public class ChatDetailTextViewHolder extends AbsChatDetailStubViewHolder {

    ChatDetailTextViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_chat_detail_item_text;
    }

    @Override
    protected void bindView(View convertView, boolean isSearch) {
        if (chatDetailModel == null) {
            return;
        }
        if (containerView != null) {
            TextView tvContent = containerView.findViewById(R.id.tv_content);
            if (tvContent != null) {
                if (TextUtils.isEmpty(chatDetailModel.content)) {
                    setTextContent(tvContent, chatDetailModel.title, isSearch);
                } else {
                    setTextContent(tvContent, chatDetailModel.content, isSearch);
                }
            }
        }
    }

    /**
     * Empty text clears the view. highlightText may return null, in which case the raw string is
     * used, and emotions are drawn at size 24. Search rows get the spannable directly, while
     * normal rows go through LinkSpannableCache, which is given the view and activity so it can
     * set the linked text.
     */
    private void setTextContent(TextView tvContent, String content, boolean isSearch) {
        if (tvContent == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            tvContent.setText("");
            return;
        }
        SearchInterface.HighLightResult result = highlightText(content, isSearch);
        CharSequence targetText = (result != null) ? result.highlightedText : content;
        SpannableString emotionText = EmotionUtils.parseEmotion(activity, targetText, 24.0F);
        if (isSearch) {
            tvContent.setText(emotionText);
        } else {
            LinkSpannableCache.getInstance().setLinkText(emotionText, tvContent, activity);
        }
    }
}
