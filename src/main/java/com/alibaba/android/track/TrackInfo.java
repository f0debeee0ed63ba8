/*
 * Mutable record of one tracked item. Type, title and url are public fields, while appId,
 * messageId and content are private, and every setter returns this so calls can be chained.
 * Free-form string extras live in a map that is created on the first putExtra call.
 */
package com.alibaba.android.track;

import java.util.HashMap;
import java.util.Map;

public class TrackInfo {

    public int type;
    public String title;
    public String url;

    private String appId;
    private String messageId;
    private String content;

    public Map<String, String> extras;

    /**
     * Leaves type at 0 and every string field, plus extras, null.
     */
    public TrackInfo() {
    }

    public TrackInfo(int type, String title, String url,
                     String appId, String messageId, String content) {
        this.type = type;
        this.title = title;
        this.url = url;

        this.appId = appId;
        this.messageId = messageId;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public TrackInfo setType(int type) {
        this.type = type;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TrackInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public TrackInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getMessageId() {
        return messageId;
    }

    public TrackInfo setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getContent() {
        return content;
    }

    public TrackInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public TrackInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Returns null when nothing has been put yet, when the key is absent, or when null was stored
     * for it.
     */
    public String getExtra(String key) {
        String ret = null;
        if (extras != null) {
            ret = extras.get(key);
        }
        return ret;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public TrackInfo putExtra(String key, String value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
        return this;
    }
}
