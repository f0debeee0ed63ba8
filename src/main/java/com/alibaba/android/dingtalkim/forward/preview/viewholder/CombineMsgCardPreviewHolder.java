/*
 * Previews a combined forwarded message as its title line. Clicking it caches the combined
 * contents and opens the chat list detail page in a mode that allows neither forwarding nor
 * creating tasks.
 */
package com.alibaba.android.dingtalkim.forward.preview.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.models.messageselecthandler.MessageSelectCache;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class CombineMsgCardPreviewHolder extends AbsMsgTextViewPreviewHolder {

    private static final String TAG = "CombineMsgCardPreviewHolder";

    public CombineMsgCardPreviewHolder(Activity activity, Message message) {
        super(activity, message);
    }

    /**
     * Assigned by bindMessage, which runs during the superclass constructor. These fields must
     * stay without initializers, because an initializer, even = null, would run afterwards and
     * erase the values.
     */
    private MessageContent.ForwardCombineContent combineContent;

    private String title;

    @Override
    protected void onItemClick(final Message message) {
        final Conversation conversation = message.conversation();
        // A null title also covers content that is not ForwardCombineContent, since bindMessage
        // then leaves both fields null; past this check combineContent is therefore non-null.
        if (conversation == null || TextUtils.isEmpty(title)) {
            IMTraceUtils.trace(TAG, "conversation == null or mTitle is empty");
            return;
        }
        DoraemonTools.getStatistics().ctrlClicked("forward_preview_click_combinedchat");
        // The combined contents go into MessageSelectCache instead of the intent; only the
        // returned timestamp travels in the intent.
        final long timeStamp = MessageSelectCache.getInstance().cacheMessages(combineContent.contents());
        DoraemonTools.getNavigator(activity).to("https://qr.messenger.example/conversation/chat_list_detail.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("title", title);
                intent.putExtra("intent_key_time_stamp", timeStamp);
                intent.putExtra("message", message);
                intent.putExtra("conversation", conversation);
                // 转发预览页-合并转发，禁止二次转发
                intent.putExtra("intent_key_chat_list_can_forward", false);
                intent.putExtra("intent_key_chat_list_can_to_task", false);
                return intent;
            }
        });

    }

    @Override
    protected void bindMessage(final Message message) {
        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.ForwardCombineContent) {
            combineContent = (MessageContent.ForwardCombineContent) content;
            title = combineContent.title();
            // An empty title leaves the text view blank, and onItemClick then ignores clicks.
            if (TextUtils.isEmpty(title)) {
                IMTraceUtils.trace(TAG, "title is empty");
            } else {
                textView.setText(title);
            }
        }

    }
}
