/*
 * Process-wide singleton that caches parsed GoodNews by message id in a 16-entry LRU cache. It
 * also decides whether a given message should expose that data.
 */
package com.alibaba.android.dingtalkim.chat.goodnews;

import androidx.collection.LruCache;

import com.alibaba.wukong.im.Message;

public class GoodNewsManager {
    /**
     * Only successful parses are stored, so a message without good-news data is parsed again on
     * every lookup.
     */
    private LruCache<Long, GoodNews> cache = new LruCache(16);

    /**
     * Lazy holder: INSTANCE is created when getInstance first touches this class.
     */
    static class Holder {
        static final GoodNewsManager INSTANCE = new GoodNewsManager();

        Holder() {
        }
    }

    private GoodNewsManager() {
    }

    public static GoodNewsManager getInstance() {
        return Holder.INSTANCE;
    }

    public GoodNews getGoodNews(Message message) {
        return findGoodNews(message, false);
    }

    /**
     * Caching is keyed by message id whatever the flag. Example: for message 42 with originalMsgId
     * 42 the data is returned. With originalMsgId 7 the result is null unless
     * allowAnyOriginalMessage is true.
     */
    public GoodNews findGoodNews(Message message, boolean allowAnyOriginalMessage) {
        if (message == null) {
            return null;
        }
        long messageId = message.messageId();
        GoodNews goodNews = this.cache.get(Long.valueOf(messageId));
        if (goodNews == null) {
            goodNews = GoodNews.parseFromMessage(message);
            if (goodNews != null) {
                this.cache.put(Long.valueOf(messageId), goodNews);
            }
        }
        if (goodNews == null) {
            return null;
        }
        if (goodNews.originalMsgId == messageId || allowAnyOriginalMessage) {
            return goodNews;
        }
        return null;
    }
}
