package com.alibaba.android.dingtalkim.chatlistdetail.viewmodel;

import com.alibaba.wukong.im.Message;

/**
 * One row of the chat-detail list: the message and what the row shows of it (title, text, link,
 * media, a placeholder icon), its content type, sender and time.
 */
public class ChatDetailModel {
    public Message message;
    public int type;
    public String title;
    public String content;
    public String linkUrl;
    public String mediaId;
    public String extension;
    /** The placeholder icon's resource; 0 leaves the row's default. */
    public int defaultRes;
    public long senderId;
    public long time;
}
