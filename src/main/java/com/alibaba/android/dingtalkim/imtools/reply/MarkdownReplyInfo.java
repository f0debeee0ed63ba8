package com.alibaba.android.dingtalkim.imtools.reply;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.CommonResponsePanelManager;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 * A reply that quotes a message (MarkdownReplyUtils builds it): the quoted message and its quote
 * markdown, the users the reply mentions, the preview view, what the reply panel shows, and the
 * handler that sends the reply.
 */
public class MarkdownReplyInfo implements CommonResponsePanelManager.ResponseInfo {

    /** Told when the user closes the reply. */
    public interface ReplyCloseListener {
        void onReplyClose();
    }

    private Message message;
    public String quoteText;
    public String displayName;
    /** What the reply panel shows: the quoted sender and a summary of the message. */
    public CharSequence content;
    /** Users that the reply mentions, uid to name; the input takes them over. */
    public Map<Long, String> mentions;
    public Map<String, AuthMediaParam> authMediaParams;
    public ReplyMessageHandler replyHandler;
    public View replyView;
    private ReplyCloseListener closeListener;

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public Message getRefMessage() {
        return message;
    }

    public boolean isValid() {
        return message != null && !TextUtils.isEmpty(quoteText) && replyHandler != null;
    }

    public void setReplyCloseListener(ReplyCloseListener listener) {
        this.closeListener = listener;
    }

    /** The user closed the quote preview: the reply is dropped. */
    public void cancel() {
        if (closeListener != null) {
            closeListener.onReplyClose();
        }
    }

    @Override
    public void onClose() {
        cancel();
    }
}
