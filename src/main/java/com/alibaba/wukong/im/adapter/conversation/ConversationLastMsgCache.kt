/*
 * Keeps one MessageDelegate per conversation id, wrapping that conversation's last message, so
 * repeated requests for the same last message reuse one delegate instead of creating new ones.
 * getDelegate serves from the map when the cached delegate's message id matches and otherwise
 * creates and stores a fresh delegate. After start registers the three listeners, message events
 * copy single changed fields into the cached message, last-message changes rebuild the entry, and
 * removed or cleared conversations drop it. Every map access goes through one read-write lock, and
 * start and stop are synchronized on the instance.
 */
package com.alibaba.wukong.im.adapter.conversation

import com.alibaba.android.ark.AIMConvChangeListener
import com.alibaba.android.ark.AIMConvListListener
import com.alibaba.android.ark.AIMConvTypingCommand
import com.alibaba.android.ark.AIMConvTypingMessageContent
import com.alibaba.android.ark.AIMConversation
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgChangeListener
import com.alibaba.android.ark.AIMMsgSendMediaProgress
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.adapter.MessageDelegate
import com.alibaba.wukong.im.adapter.service.ConfigSettingService
import com.alibaba.wukong.im.context.IMModule
import java.lang.reflect.Field
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Caches the last message delegate of each conversation and keeps it in sync
 * with message and conversation change events.
 */
class ConversationLastMsgCache private constructor() {

    /**
     * Eager singleton: the instance, and so the config read in init, is created when the companion
     * is first loaded.
     */
    companion object{
        @JvmStatic fun getInstance(): ConversationLastMsgCache = instance
        private val instance: ConversationLastMsgCache = ConversationLastMsgCache()
    }

    /**
     * Stops start from registering the listeners twice; stop resets it.
     */
    private var started = false
    /**
     * Read once at construction; when false, getDelegate always creates a new delegate and start
     * never registers the listeners.
     */
    private val useCache: Boolean
    /**
     * Keyed by conversation id (AIMMessage.cid); each value wraps the last message seen for that
     * conversation.
     */
    private val delegates = HashMap<String, MessageDelegate>()

    /**
     * Reads of the delegate map share the read lock, and every change to the map takes the write
     * lock.
     */
    private val rwLock = ReentrantReadWriteLock()
    private val readLock = rwLock.readLock()
    private val writeLock = rwLock.writeLock()

    /**
     * Maps an AIMMessage field name to its reflected, accessible Field, so each name is looked up
     * only once.
     */
    private val fieldCache = HashMap<String, Field>()

    /**
     * Caching is on only when the config service exists and its flag isn't set to false; the flag
     * defaults to true.
     */
    init {
        val service = IMModule.getInstance().getService(ConfigSettingService::class.java)
        if (service != null) {
            useCache = service.getBoolean("can_use_conv_last_msg_cache", true)
        } else {
            useCache = false
        }
    }



    @Synchronized fun start() {
        if (!useCache) {
            return
        }
        if (started) {
            return
        }
        // Drops entries left from an earlier run before the listeners begin feeding updates.
        clearDelegates()
        AimServiceManager.instance.msgService?.AddMsgChangeListener(msgChangeListener)
        val convService = AimServiceManager.instance.convService
        convService?.AddConvListListener(convListListener)
        convService?.AddConvChangeListener(convChangeListener)
        started = true
    }

    /**
     * Unlike start, this runs even when caching is disabled, and it clears all entries so a later
     * start begins empty.
     */
    @Synchronized fun stop() {
        AimServiceManager.instance.msgService?.RemoveMsgChangeListener(msgChangeListener)
        val convService = AimServiceManager.instance.convService
        convService?.RemoveConvListListener(convListListener)
        convService?.RemoveConvChangeListener(convChangeListener)
        clearDelegates()
        started = false
    }

    private fun clearDelegates() {
        writeLock.lock()
        try {
            delegates.clear()
        } finally {
            writeLock.unlock()
        }
    }

    /**
     * Reuses the cached delegate only when it wraps the same message, comparing messageId() as a
     * string with mid: a cached id of 42 and a mid of "42" reuse it, while a mid of "43" builds a
     * new delegate that replaces the entry for that cid.
     */
    fun getDelegate(aimMsg: AIMMessage): MessageDelegate {
        if (!useCache) {
            return MessageDelegate.create(aimMsg)
        }
        readLock.lock()
        try {
            val delegate = delegates[aimMsg.cid]
            if (delegate != null && delegate.messageId().toString() == aimMsg.mid) {
                return delegate
            }
        } finally {
            readLock.unlock()
        }
        // The read lock is released before the write lock is taken, because a
        // ReentrantReadWriteLock cannot upgrade a read lock that is already held.
        writeLock.lock()
        try {
            val delegate = MessageDelegate.create(aimMsg)
            delegates[aimMsg.cid] = delegate
            return delegate
        } finally {
            writeLock.unlock()
        }
    }

    private fun cachedDelegate(cid: String): MessageDelegate? {
        readLock.lock()
        try {
            return delegates[cid]
        } finally {
            readLock.unlock()
        }
    }

    private fun removeDelegate(s: String) {
        writeLock.lock()
        try {
            delegates.remove(s)
        } finally {
            writeLock.unlock()
        }
    }

    /**
     * Refreshes the cached delegate of the message's conversation. With a field name only that
     * field is copied into the cached message, otherwise the delegate is rebuilt.
     */
    private fun updateDelegate(message: AIMMessage, s: String?) {
        if (!useCache) {
            return
        }
        var field: Field? = null
        // A field name marks a partial update, which applies only if the cached message is the
        // event's message, so events about an older message in the conversation are ignored.
        if (s != null) {
            val delegate = cachedDelegate(message.cid)
            if (delegate?.mAIMMessage != null && delegate.mAIMMessage.mid != message.mid) {
                return
            }
            field = this@ConversationLastMsgCache.fieldCache[s]
            // If the name isn't a declared AIMMessage field, the exception is swallowed and field
            // stays null, which turns this into a full rebuild below.
            if (field == null) {
                try {
                    field = AIMMessage::class.java.getDeclaredField(s)
                    field.setAccessible(true)
                    fieldCache.put(s, field)
                } catch (e: Exception) {
                }

            }
        }
        writeLock.lock()
        try {
            // Full rebuild: used for last-message changes and failed field lookups, and it also
            // adds an entry when none was cached.
            if (field == null) {
                this@ConversationLastMsgCache.delegates[message.cid] = MessageDelegate.create(message)
            } else {
                val delegate = delegates[message.cid]
                // The entry may have been removed between the checks above and taking the write
                // lock, so a fresh delegate is built from the event's message.
                if (delegate == null) {
                    this@ConversationLastMsgCache.delegates[message.cid] = MessageDelegate.create(message)
                } else {
                    try {
                        // Copies only the changed field from the event's message into the cached
                        // message in place, leaving its other fields as they were; a failed copy
                        // leaves the cached message unchanged.
                        val o = field.get(message)
                        field.set(delegate.mAIMMessage, o)
                    } catch (e: Exception) {
                    }
                }
            }
        } finally {
            writeLock?.unlock()
        }
    }

    /**
     * Each handler touches only conversations that already have an entry, and passes the name of
     * the AIMMessage field that the event changed.
     */
    private val msgChangeListener = object: AIMMsgChangeListener {
        override fun OnMsgUnreadCountChanged(messages: ArrayList<AIMMessage>?) {
            if (messages != null) {
                for (message in messages!!) {
                    if (cachedDelegate(message.cid) != null) {
                        updateDelegate(message, "unreadCount");
                    }
                }
            }
        }

        override fun OnMsgReadStatusChanged(messages: ArrayList<AIMMessage>?) {
            if (messages != null) {
                for (message in messages!!) {
                    if (cachedDelegate(message.cid) != null) {
                        updateDelegate(message, "isRead");
                    }
                }
            }
        }

        override fun OnMsgExtensionChanged(messages: ArrayList<AIMMessage>?) {
            if (messages != null) {
                for (message in messages!!) {
                    if (cachedDelegate(message.cid) != null) {
                        updateDelegate(message, "extension");
                    }
                }
            }

        }

        override fun OnMsgLocalExtensionChanged(messages: ArrayList<AIMMessage>?) {
            if (messages != null) {
                for (message in messages!!) {
                    if (cachedDelegate(message.cid) != null) {
                        updateDelegate(message, "localExtension");
                    }
                }
            }

        }

        override fun OnMsgUserExtensionChanged(messages: ArrayList<AIMMessage>?) {
            if (messages != null) {
                for (message in messages!!) {
                    if (cachedDelegate(message.cid) != null) {
                        updateDelegate(message, "userExtension");
                    }
                }
            }
        }

        override fun OnMsgRecalled(messages: ArrayList<AIMMessage>?) {
            if (messages != null) {
                for (message in messages!!) {
                    if (cachedDelegate(message.cid) != null) {
                        updateDelegate(message, "isRecall");
                    }
                }
            }
        }

        override fun OnMsgStatusChanged(messages: ArrayList<AIMMessage>?) {
            if (messages != null) {
                for (message in messages!!) {
                    if (cachedDelegate(message.cid) != null) {
                        updateDelegate(message, "status");
                    }
                }
            }
        }

        // Media send progress is not reflected in the cache.
        override fun OnMsgSendMediaProgressChanged(messages: AIMMsgSendMediaProgress?) {

        }
    }

    private val convListListener: AIMConvListListener = object : AIMConvListListener {

        // Added conversations create no entries; entries come only from getDelegate or from
        // last-message changes.
        override fun OnAddedConversations(arrayList: java.util.ArrayList<AIMConversation>) {}

        // Receives conversation ids, which are the map keys.
        override fun OnRemovedConversations(arrayList: java.util.ArrayList<String>) {
            for (s in arrayList) {
                removeDelegate(s)
            }
        }

        override fun OnRefreshedConversations(arrayList: java.util.ArrayList<AIMConversation>) {

        }

    }

    private val convChangeListener: AIMConvChangeListener = object : AIMConvChangeListener {
        override fun OnConvStatusChanged(convList: java.util.ArrayList<AIMConversation>?) {}

        // Rebuilds the entry from each conversation's lastMsg, adding one even for conversations
        // that were not cached yet.
        override fun OnConvLastMessageChanged(convList: java.util.ArrayList<AIMConversation>?) {
            if (convList != null) {
                for (conversation in convList) {
                    updateDelegate(conversation.lastMsg, null)
                }
            }
        }

        // Clearing a conversation's messages drops its entry, so the next getDelegate call creates
        // a new one.
        override fun OnConvClearMessage(convList: java.util.ArrayList<AIMConversation>?) {
            if (convList != null) {
                for (conversation in convList) {
                    removeDelegate(conversation.cid)
                }
            }
        }

        // The remaining conversation events leave the cached last messages untouched.
        override fun OnConvUnreadCountChanged(convList: java.util.ArrayList<AIMConversation>?) {}

        override fun OnConvUTagsChanged(convList: java.util.ArrayList<AIMConversation>?) {}

        override fun OnConvTypingEvent(cid: String?, command: AIMConvTypingCommand?, messageContent: AIMConvTypingMessageContent?) {}

        override fun OnConvBizTypeChanged(convList: java.util.ArrayList<AIMConversation>?) {}

        override fun OnConvNotificationChanged(convList: java.util.ArrayList<AIMConversation>?) {}

        override fun OnConvTopChanged(convList: java.util.ArrayList<AIMConversation>?) {}

        override fun OnConvDraftChanged(convList: java.util.ArrayList<AIMConversation>?) {}

        override fun OnConvUserExtensionChanged(convList: java.util.ArrayList<AIMConversation>?) {}

        override fun OnConvExtensionChanged(convList: java.util.ArrayList<AIMConversation>?) {}

        override fun OnConvLocalExtensionChanged(convList: java.util.ArrayList<AIMConversation>?) {}

    }
}
