/*
 * Holds process-wide lists of message listeners and message-change listeners behind a lazily
 * created singleton. Adding a listener that is already registered does nothing, because
 * addIfAbsent is used. Copy-on-write lists let callers iterate while other threads add or remove.
 */
package com.alibaba.wukong.im.adapter.message.listener

import com.alibaba.wukong.im.MessageChangeListener
import com.alibaba.wukong.im.MessageListener
import java.util.concurrent.CopyOnWriteArrayList

class MessageListenerManager private constructor() {

    private val listeners = CopyOnWriteArrayList<MessageListener>()
    private val changeListeners = CopyOnWriteArrayList<MessageChangeListener>()

    companion object {
        // SYNCHRONIZED lazy init creates exactly one instance, even when several threads ask for
        // it first at the same time.
        val instance: MessageListenerManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MessageListenerManager() }
    }

    /**
     * Returns the live backing list, not a copy; an iteration sees the contents as they were when
     * it began.
     */
    fun getListeners(): List<MessageListener> {
        return listeners
    }

    fun getChangeListeners(): List<MessageChangeListener> {
        return changeListeners
    }

    fun addListener(listener: MessageListener) {
        listeners.addIfAbsent(listener)
    }

    fun addChangeListener(listener: MessageChangeListener) {
        changeListeners.addIfAbsent(listener)
    }

    fun removeListener(listener: MessageListener) {
        listeners.remove(listener)
    }

    fun removeChangeListener(listener: MessageChangeListener) {
        changeListeners.remove(listener)
    }

    fun clear() {
        listeners.clear()
        changeListeners.clear()
    }
}
