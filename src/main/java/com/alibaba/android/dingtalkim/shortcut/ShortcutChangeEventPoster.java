package com.alibaba.android.dingtalkim.shortcut;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.dingtalkim.base.shortcut.BaseShortcutViewItem;
import com.alibaba.android.dingtalkim.base.shortcut.ShortcutChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the shortcut bar's changes to its listeners on the main thread. A sticky listener is also
 * given the last item list as soon as it is added.
 */
class ShortcutChangeEventPoster {
    private final List<ShortcutChangeListener> listeners = new CopyOnWriteArrayList<ShortcutChangeListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile List<BaseShortcutViewItem> lastItems;

    void addListener(final ShortcutChangeListener listener, boolean isSticky) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        final List<BaseShortcutViewItem> items = lastItems;
        if (isSticky && items != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onItemsChanged(items);
                }
            });
        }
    }

    void postItemsChanged(final List<BaseShortcutViewItem> items) {
        lastItems = items;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ShortcutChangeListener listener : listeners) {
                    listener.onItemsChanged(items);
                }
            }
        });
    }

    void postItemSwitch(final List<Long> itemIds, final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ShortcutChangeListener listener : listeners) {
                    listener.onItemSwitch(itemIds, status);
                }
            }
        });
    }

    void postItemChange(final long itemId, final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ShortcutChangeListener listener : listeners) {
                    listener.onItemChange(itemId, status);
                }
            }
        });
    }
}
