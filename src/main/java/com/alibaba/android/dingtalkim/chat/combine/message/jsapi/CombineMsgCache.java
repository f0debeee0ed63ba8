package com.alibaba.android.dingtalkim.chat.combine.message.jsapi;

import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the messages of a combined-message card between the card and its detail page: the card
 * puts them under its conversation id and a unique key, and the detail page reads them back by
 * the same pair. Only the most recent cards are kept.
 */
public class CombineMsgCache {

    private static final int MAX_CARDS = 8;
    private static final CombineMsgCache INSTANCE = new CombineMsgCache();

    private final Map<String, List<Message>> cache = new LinkedHashMap<String, List<Message>>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, List<Message>> eldest) {
            return size() > MAX_CARDS;
        }
    };

    public static CombineMsgCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String cid, long key, List<Message> messages) {
        cache.put(cid + "_" + key, messages == null ? null : new ArrayList<>(messages));
    }

    /** Up to count messages of the card (cid, key) from offset on; null when nothing is cached. */
    public synchronized List<Message> a(String cid, long key, long offset, int count) {
        List<Message> messages = cache.get(cid + "_" + key);
        if (messages == null) {
            return null;
        }
        int from = (int) Math.min(Math.max(offset, 0L), messages.size());
        int to = (int) Math.min((long) from + Math.max(count, 0), messages.size());
        return new ArrayList<>(messages.subList(from, to));
    }
}
