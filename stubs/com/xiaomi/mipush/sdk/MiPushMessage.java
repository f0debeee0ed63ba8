// Stand-in for the unserved Xiaomi push SDK (a push service): a pushed message
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String content;
    private final String alias;

    public MiPushMessage(String content, String alias) {
        this.content = content;
        this.alias = alias;
    }

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }
}
