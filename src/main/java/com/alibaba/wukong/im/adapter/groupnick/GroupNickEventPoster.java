/*
 * Delivers group nick change events to registered GroupNickListener instances on the Android main
 * thread through a single process-wide instance. postUpdate and postUpdates return early when
 * there is nothing to send or no listener is registered. Otherwise they post a Runnable to a
 * main-looper Handler, and the Runnable walks the listener list when it runs. Because delivery is
 * asynchronous, callers such as GroupNickDataCenter can post while holding their own locks.
 */
package com.alibaba.wukong.im.adapter.groupnick;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wukong.im.GroupNickListener;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.base.TraceUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupNickEventPoster {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed
     * object.
     */
    private static volatile GroupNickEventPoster instance = null;
    private final Handler handler;
    private final CopyOnWriteArrayList<GroupNickListener> listeners;

    private GroupNickEventPoster() {
        handler = new Handler(Looper.getMainLooper());
        listeners = new CopyOnWriteArrayList<GroupNickListener>();
    }

    public static GroupNickEventPoster getInstance() {
        if (null == instance) {
            synchronized (GroupNickEventPoster.class) {
                if (null == instance) {
                    instance = new GroupNickEventPoster();
                }
            }
        }
        return instance;
    }

    /**
     * Does not check for duplicates, so a listener added twice is called twice per event;
     * removeListener removes one occurrence.
     */
    public synchronized void addListener(GroupNickListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public synchronized void removeListener(GroupNickListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Wraps the object in a single-element list, because listeners take a list.
     */
    public void postUpdate(final GroupNickObject groupNick) {
        TraceUtil.logInfoTagged("WKLog", "[groupNick]onGroupNickUpdated.");

        // Ignores objects with no conversation id or an open id of 0 or less.
        if (groupNick == null || TextUtils.isEmpty(groupNick.getConversationId()) || groupNick.getOpenId() <= 0) {
            return;
        }

        if (listeners.size() == 0) {
            return;
        }

        // The listener list is read when the Runnable runs, not when it is posted. Listeners added
        // or removed in between are seen, and iterating the CopyOnWriteArrayList does not throw if
        // the list changes during delivery.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (GroupNickListener listener : listeners) {
                    if (listener != null) {
                        listener.onGroupNickUpdated(Collections.singletonList(groupNick));
                    }
                }
            }
        });
    }

    /**
     * Unlike postUpdate, it does not filter individual elements; listeners receive the given list
     * as is.
     */
    public void postUpdates(final List<GroupNickObject> groupNicks) {
        TraceUtil.logInfoTagged("WKLog", "[groupNick]onGroupNickUpdated.");

        if (groupNicks == null || groupNicks.size() == 0) {
            return;
        }

        if (listeners.size() == 0) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (GroupNickListener listener : listeners) {
                    if (listener != null) {
                        listener.onGroupNickUpdated(groupNicks);
                    }
                }
            }
        });
    }
}
