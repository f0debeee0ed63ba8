/*
 * Carries one message of a classified chat message list: the message object, its numeric id and a
 * media id.
 */
package com.alibaba.taurus.im.chatmsg.component.model;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BaseChatMsgClassifyListModel {
    private long messageId;
    private String mediaId;
    private AIMMessage message;

    public AIMMessage getMessage() {
        return message;
    }
    public void setMessage(AIMMessage message) {
        this.message = message;
    }
    public long getMessageId() {
        return messageId;
    }
    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
    public String getMediaId() {
        // Each read converts the raw stored value through MediaIdUtils.toMediaId rather than
        // returning exactly what setMediaId stored.
        return MediaIdUtils.toMediaId(mediaId);
    }
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * With source retention the annotation is dropped at compile time, so these constants stay
     * plain ints at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
     public @interface ChatMsgClassifyType {
        int FILE = 1;
        int IMAGE = 0;
        int IMAGE_VIDEO = 3;
        int LINK = 2;
    }
}
