/*
 * Keeps a process-wide list of load listeners and calls each one synchronously, in registration
 * order, for every posted event.
 */
package com.alibaba.android.dingtalkim.session.load.notify

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 会话加载事件分发.
 */
object SessionLoadEventPoster {

    /**
     * Copy-on-write lets listeners be added or removed during postEvent without failing, and each
     * loop sees the list as it was when it began. Adding a listener twice makes it receive each
     * event twice.
     */
    private val listeners: CopyOnWriteArrayList<SessionLoadListener> = CopyOnWriteArrayList()

    fun addListener(listener: SessionLoadListener?) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: SessionLoadListener?) {
        listeners.remove(listener)
    }

    fun postEvent(event: Event) {
        postEvent(event, null)
    }

    /**
     * 发送事件.
     */
    fun postEvent(event: Event, bundle: Map<String, String>?) {
        for (listener in listeners) {
            listener.onEvent(event, bundle)
        }
    }

}
