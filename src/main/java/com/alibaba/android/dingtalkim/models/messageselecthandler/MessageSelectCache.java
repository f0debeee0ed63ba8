package com.alibaba.android.dingtalkim.models.messageselecthandler;

import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds selected messages for the screen that a selection opens (forward, chat list detail, mail):
 * the intent carries only the timestamp key that cacheMessages returns.
 */
public class MessageSelectCache {

    private static final MessageSelectCache instance = new MessageSelectCache();

    private final Map<Long, List<Message>> cache = new HashMap<>();
    private long lastKey;

    public static MessageSelectCache getInstance() {
        return instance;
    }

    /** Stores the messages under a new key, the current time (made unique), and returns it. */
    public synchronized long cacheMessages(List<Message> messages) {
        long key = Math.max(System.currentTimeMillis(), lastKey + 1);
        lastKey = key;
        cache.put(key, messages);
        return key;
    }

    public synchronized List<Message> getMessages(long timeStamp) {
        return cache.remove(timeStamp);
    }
}
