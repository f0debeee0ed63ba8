/*
 * Shows a forwarded text entry in a rounded-background text view with emotion rendering switched
 * on, and turns links in the text into clickable spans. If the model is not a text model, a
 * fallback string resource is shown instead.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.viewholder;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;

import com.alibaba.android.dingtalkbase.roundbg.RoundedBgTextView;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.MergeForwardModel;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.TextMergeForwardModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ViewUtils;
import com.alibaba.wukong.im.Message;

/**
 * 合并转发-文本消息类型
 */
public class TextMergeForwardHolder extends AbsMergeForwardHolder {
    public RoundedBgTextView messageText;

    public TextMergeForwardHolder(View itemView) {
        super(itemView);
        messageText = itemView.findViewById(R.id.tv_chat_merge_forward_text);
        messageText.setEmotionEnabled(true);
    }

    @Override
    public void bindContent(Message message, MergeForwardModel model) {
        if (model instanceof TextMergeForwardModel) {
            messageText.setText( ((TextMergeForwardModel) model).text);
            // The spannable is built from the view's text after setText runs, so it starts from
            // what the view holds rather than from the raw model string.
            SpannableString spanTxt = new SpannableString(messageText.getText());
            // The view's context is cast to Activity, so this holder only works when inflated with
            // an Activity context; otherwise the cast throws ClassCastException.
            ViewUtils.setLinkifiedText((Activity) messageText.getContext(), spanTxt,messageText,messageText.getText().toString());
        } else {
            messageText.setText(R.string.message_low);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_merge_forward_text_item;
    }
}
