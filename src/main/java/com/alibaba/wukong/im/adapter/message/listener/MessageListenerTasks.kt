package com.alibaba.wukong.im.adapter.message.listener

import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageChangeListener
import com.alibaba.wukong.im.MessageListener

/**
 * The tasks that the engine's listener wrappers post to the UI thread: each tells every listener
 * registered with [MessageListenerManager] of one kind of change to the messages.
 */
internal abstract class ChangeTask(private val messages: List<Message>) : Runnable {
    override fun run() {
        for (listener in MessageListenerManager.instance.getChangeListeners()) {
            notify(listener, messages)
        }
    }

    abstract fun notify(listener: MessageChangeListener, messages: List<Message>)
}

internal class LocalExtensionChangedTask(messages: List<Message>) : ChangeTask(messages) {
    override fun notify(listener: MessageChangeListener, messages: List<Message>) = listener.onLocalExtensionChanged(messages)
}

internal class UserExtensionChangedTask(messages: List<Message>) : ChangeTask(messages) {
    override fun notify(listener: MessageChangeListener, messages: List<Message>) = listener.onPrivateExtensionChanged(messages)
}

internal class StatusChangedTask(messages: List<Message>) : ChangeTask(messages) {
    override fun notify(listener: MessageChangeListener, messages: List<Message>) = listener.onSendStatusChanged(messages)
}

internal class ReadStatusChangedTask(messages: List<Message>) : ChangeTask(messages) {
    override fun notify(listener: MessageChangeListener, messages: List<Message>) = listener.onReadStatusChanged(messages)
}

/** The receivers' unread count of the user's own messages changed. */
internal class UnreadCountChangedTask(messages: List<Message>) : ChangeTask(messages) {
    override fun notify(listener: MessageChangeListener, messages: List<Message>) =
        listener.onReceiverMessageStatusChanged(messages)
}

internal class ExtensionChangedTask(messages: List<Message>) : ChangeTask(messages) {
    override fun notify(listener: MessageChangeListener, messages: List<Message>) = listener.onExtensionChanged(messages)
}

internal class RecalledTask(messages: List<Message>) : ChangeTask(messages) {
    override fun notify(listener: MessageChangeListener, messages: List<Message>) = listener.onRecallStatusChanged(messages)
}

internal class AddedMessagesTask(private val messages: List<Message>) : Runnable {
    override fun run() {
        for (listener: MessageListener in MessageListenerManager.instance.getListeners()) {
            listener.onAdded(messages, MessageListener.DataType.NORMAL)
        }
    }
}

internal class RemovedMessagesTask(private val messages: List<Message>) : Runnable {
    override fun run() {
        for (listener: MessageListener in MessageListenerManager.instance.getListeners()) {
            listener.onRemoved(messages)
        }
    }
}
