package com.alibaba.android.dingtalkim.shortcut.unreadmanager.data.adapter;

/**
 * Holds the one message adapter of the shortcut items; clear drops what it holds, as on logout.
 */
public class ShortcutItemAdapterFactory {
    private static final ShortcutItemAdapterFactory INSTANCE = new ShortcutItemAdapterFactory();

    private final ShortcutMessageAdapter messageAdapter = new ShortcutMessageAdapter();

    public static ShortcutItemAdapterFactory getInstance() {
        return INSTANCE;
    }

    /** The adapter of the given type, or null for a type that has none. */
    public static <T> T getAdapter(Class<T> type) {
        return type.isInstance(INSTANCE.messageAdapter) ? type.cast(INSTANCE.messageAdapter) : null;
    }

    public void clear() {
        messageAdapter.clear();
    }
}
