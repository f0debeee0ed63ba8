/*
 * Serializable model of good-news interaction data carried as JSON in a message extension. It
 * holds emoji entries, a keyword, the id of the originating message and an optional refer link.
 * parseFromMessage builds it from a message, and isReferValid tells whether a usable link is
 * present.
 */
package com.alibaba.android.dingtalkim.chat.goodnews;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.List;

public class GoodNews implements Serializable {
    /**
     * Extension key whose value is the JSON that parseFromMessage reads.
     */
    private static final String EXT_KEY_GOOD_NEWS_INTERACTION = "goodNewsInteraction";
    @JSONField(name = "emotions")
    public List<GoodNewsEmoji> emojiList;
    @JSONField(name = "keyword")
    public String keyword;
    @JSONField(name = "originalMsgId")
    public long originalMsgId;
    @JSONField(name = "refer")
    public GoodNewsRefer refer;

    public static class GoodNewsEmoji implements Serializable {
        @JSONField(name = "icon")
        public String mediaId;
        @JSONField(name = "emoji")
        public String emojiText;
    }

    public static class GoodNewsRefer implements Serializable {
        @Deprecated
        public String comment;
        @JSONField(name = "url")
        public String url;
    }

    /**
     * Returns null when the extension is missing or empty, before any parsing is tried; the
     * message itself must be non-null.
     */
    static GoodNews parseFromMessage(Message message) {
        String goodNewsString = message.extension(EXT_KEY_GOOD_NEWS_INTERACTION);
        if (TextUtils.isEmpty(goodNewsString)) {
            return null;
        }
        return FastJsonProxy.parseClass(goodNewsString, GoodNews.class);
    }

    /**
     * A refer with an empty url counts as invalid, so callers can rely on a non-empty url whenever
     * this returns true.
     */
    public boolean isReferValid() {
        return this.refer != null && !TextUtils.isEmpty(this.refer.url);
    }
}
