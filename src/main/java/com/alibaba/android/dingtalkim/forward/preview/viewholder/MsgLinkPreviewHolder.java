/*
 * Shows a link message as one line of text from a string resource holding the link title. On click
 * it opens the link in the in-app browser with showmenu=false appended. bindMessage caches the
 * content for onItemClick, so a click when no link content was bound only writes a trace.
 */
package com.alibaba.android.dingtalkim.forward.preview.viewholder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class MsgLinkPreviewHolder extends AbsMsgTextViewPreviewHolder{

    private static final String LOG_TAG = "MsgLinkPreviewHolder";

    public MsgLinkPreviewHolder(Activity activity, Message message) {
        super(activity, message);
    }

    private MessageContent.LinkedContent linkedContent;//消息体

    @Override
    protected void bindMessage(Message message) {
        // 设置消息体内容
        if (message.messageContent() instanceof MessageContent.LinkedContent) {
            // Kept for onItemClick, which reads the URL from it.
            linkedContent = (MessageContent.LinkedContent) message.messageContent();
            String linkMessage = DingtalkBase.getInstance().getApplication()
                    .getString(R.string.dt_im_trans_to_multiple_link_message_tip, linkedContent.title());
            // An empty formatted string leaves the text view unchanged.
            if (!TextUtils.isEmpty(linkMessage)) {
                textView.setText(linkMessage);
            }
        }

    }

    @Override
    protected void onItemClick(Message message) {
        if (linkedContent == null) {
            IMTraceUtils.trace(LOG_TAG, "mLinkedContent == null");
            return;
        }
        final String url = linkedContent.url();
        if (TextUtils.isEmpty(url)) {
            IMTraceUtils.trace(LOG_TAG, "url is empty");
            return;
        }

        DoraemonTools.getStatistics().ctrlClicked("forward_preview_click_link");

        // An existing query keeps its parameters and gets showmenu=false added at the end, encoded
        // by Uri.Builder.
        String realUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("showmenu", "false").build().toString();
        IMNavigator.openWebUrl((Context) activity, realUrl);
    }
}
