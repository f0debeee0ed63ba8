package com.alibaba.taurus.im.chatmsg.component.model;

/**
 * A link found in a chat: a plain URL from a text or link message, or a link card (custom message)
 * with its title, text, picture and source app.
 */
public class LinkChatMsgClassifyListModel extends BaseChatMsgClassifyListModel {
    private String title;
    private String text;
    private String imageUrl;
    private String sourceFrom;
    private String senderName;
    /** A bare URL rather than a link card: it is shown in link colour with a copy button. */
    private boolean pureLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public boolean isPureLink() {
        return pureLink;
    }

    public void setPureLink(boolean pureLink) {
        this.pureLink = pureLink;
    }
}
