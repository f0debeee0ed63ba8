package com.alibaba.android.dingtalkim.mdrender.cache;

import android.util.LruCache;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;

/**
 * Keeps parsed markdown trees by their source text, the least recently used dropped past
 * maxSize entries, so a message's text is parsed once however often its row is bound.
 */
public class MdParseCacher {
    private final LruCache<String, Node> cache;

    public MdParseCacher(int maxSize) {
        cache = new LruCache<>(Math.max(1, maxSize));
    }

    public LruCache<String, Node> getCache() {
        return cache;
    }

    /** The tree of text, from the cache or parsed now and kept; null text gives null. */
    public static Node parse(LruCache<String, Node> cache, Parser parser, String text) {
        if (text == null || parser == null) {
            return null;
        }
        Node node = cache == null ? null : cache.get(text);
        if (node == null) {
            node = parser.parse(text);
            if (cache != null) {
                cache.put(text, node);
            }
        }
        return node;
    }
}
