package com.alibaba.android.dingtalkim.plusonescene.config;

/**
 * What makes messages "the same" for combining them: the key they share (the keyword, the person
 * and the day, or the text's MD5) and the kind of combining it stands for.
 */
public class MessageSameIdentify {
    public final String key;
    public final int type;

    public MessageSameIdentify(String key, int type) {
        this.key = key;
        this.type = type;
    }
}
