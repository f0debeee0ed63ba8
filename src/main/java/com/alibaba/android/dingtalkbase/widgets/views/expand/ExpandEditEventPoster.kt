/*
 * Keeps a set of ExpandEditListenerWrapper objects and passes each editor-info or private IME
 * command event to every one of them in registration order. Null and already-present listeners are
 * not added.
 */
package com.alibaba.android.dingtalkbase.widgets.views.expand

import android.os.Bundle
import android.view.inputmethod.EditorInfo

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 扩展接收文本编辑事件
 */
class ExpandEditEventPoster {
    /**
     * Copy-on-write iteration walks a snapshot, so a listener may add or remove listeners during a
     * dispatch.
     */
    private val listeners: CopyOnWriteArrayList<ExpandEditListenerWrapper> = CopyOnWriteArrayList()

    fun addListener(listener: ExpandEditListenerWrapper?) {
        if (listener == null || listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun removeListener(listener: ExpandEditListenerWrapper?) {
        if (listener == null) return
        listeners.remove(listener)
    }

    fun dispatchEditorInfo(outAttrs: EditorInfo?) {
        listeners.forEach { listener ->
            listener.onEditorInfo(outAttrs)
        }
    }

    fun dispatchPrivateCommand(action: String?, data: Bundle?) {
        listeners.forEach { listener ->
            listener.onPrivateCommand(action, data)
        }
    }
}
