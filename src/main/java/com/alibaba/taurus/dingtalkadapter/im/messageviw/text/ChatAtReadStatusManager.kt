/*
 * Tracks which @-mentioned users have read a message by keeping a per-message list of
 * AtMeStatusObject in a 500-entry memory cache, backed by a database table. Views call
 * getAtMeStatus, which returns the cached list and may start requestReadStatusSync. That sync
 * thread compares the stored entries with the message's @-mentioned ids and, if some are not yet
 * read, asks the server for unread members. Readers found remotely, or pushed as MsgReadModel once
 * init has registered its listener, go through updateReadStatus to a pool thread that merges,
 * stores and caches them, then posts a change notification to the main thread. syncingMessages
 * blocks parallel syncs of one message until a finishing path removes its key, and listeners are
 * only reached for the conversation currently entered.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.text

import androidx.collection.LruCache
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkim.chat.lifecycle.ChatLifecycleListenerManager
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.MsgReadModel
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener
import com.alibaba.taurus.im.db.ImDatabaseFactory
import com.alibaba.taurus.im.db.MessageReadDataSource
import com.alibaba.taurus.im.db.MessageReadEntity
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.AtMeStatusObject
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageReceiver
import com.alibaba.wukong.im.adapter.message.listener.MessageListenerManager
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Reachable only through the lazily created instance, so every caller shares the caches, the
 * in-flight set and the current conversation below.
 */
class ChatAtReadStatusManager private constructor() {
    /**
     * Cache keys of messages with a sync in flight; requestReadStatusSync skips a key already
     * here, and the finishing paths of the sync and the update remove it so a later request can
     * run.
     */
    private val syncingMessages = Collections.synchronizedSet(HashSet<String?>())
    /**
     * Reader lists keyed by buildCacheKey, at most 500 entries with the least recently used
     * dropped first; every access goes through the lock.
     */
    private val readStatusCache = LruCache<String, MutableList<AtMeStatusObject>>(500)
    /**
     * Messages fetched by id for pushed read events, so a repeated event for the same message id
     * skips the fetch while the entry remains.
     */
    private val messageCache = LruCache<String, Message>(500)
    /**
     * Marks messages for which getAtMeStatus has already started a forced sync; a missing mark
     * makes the next call force one, and a failed remote query removes the mark.
     */
    private val forceSyncMarks = LruCache<String, Boolean>(500)
    /**
     * Compared in dispatchExtensionChanged against the message's conversation id.
     */
    private var currentConversationId: String? = null
    private val dataSource: MessageReadDataSource
    /**
     * Guards readStatusCache, so cache reads can run together while puts and eviction take
     * exclusive access.
     */
    private val lock: ReadWriteLock = ReentrantReadWriteLock()
    /**
     * Makes the listener registration in init happen once.
     */
    private val initialized = AtomicBoolean()


    /**
     * Refills the memory cache from every stored row, keyed by cid + mid; a row with empty or
     * unparsable JSON becomes an empty list, so its key is still cached.
     */
    private fun loadFromDatabase() {
        IMLogger.logError("ChatAtReadStatusManager", "ChatAtReadStatusManager init")
        val statusList = dataSource.getMessageReadInfoList()
        for (entity in statusList) {
            var statusObjectArrayList: MutableList<AtMeStatusObject>
            if (entity.readStatusInfo.isNullOrEmpty()) {
                statusObjectArrayList = ArrayList(0)
            } else {
                try {
                    statusObjectArrayList = JSON.parseArray(
                        entity.readStatusInfo,
                        AtMeStatusObject::class.java
                    )
                } catch (e: Exception) {
                    IMLogger.logException(TAG, "init exception", e)
                    statusObjectArrayList = ArrayList(0)
                }
            }
            putCachedReadStatusByKey(
                entity.cid + entity.mid, statusObjectArrayList
            )
        }
    }

    fun init() {
        if (initialized.compareAndSet(false, true)) {
            BundlePlatform.getService(
                IMService::class.java
            )
                ?.addMessageListener2(MsgReadModel::class.java,
                    object : OnMsgReceivedListener<MsgReadModel> {
                        // Each model names one reader of one message; the message comes from
                        // messageCache or, on a miss, is fetched by id and cached before the
                        // update.
                        override fun onReceivedSyncData(models: List<MsgReadModel>?) {
                            if (models != null) {
                                for (model in models) {
                                    val message = messageCache.get(model.messageId)
                                    if (message == null) {
                                        // The lookup is asynchronous, so this model's update runs
                                        // later in onDataReceived; a null result is ignored and an
                                        // exception is only logged, which drops the event.
                                        IMInterface.getInterfaceImpl().getMessageById(
                                            model.cid,
                                            StringUtil.parseLong(model.messageId),
                                            object : ApiEventListener<Message> {

                                                override fun onDataReceived(data: Message?) {
                                                    if (data != null) {
                                                        messageCache.put(model.messageId, data)
                                                        updateReadStatus(data, listOf(model.readerUid))
                                                    }
                                                }

                                                override fun onException(
                                                    errorCode: String?,
                                                    reason: String?
                                                ) {
                                                    IMLogger.logError(
                                                        TAG,
                                                        "onReceivedSyncData:" + errorCode + ", " + reason
                                                    )
                                                }

                                                override fun onProgress(data: Any?, progress: Int) {
                                                }

                                            }
                                        )
                                    } else {
                                        updateReadStatus(message, listOf(model.readerUid))
                                    }
                                }
                            }
                        }

                        override fun onSyncFinished() {
                        }

                        // Accepting every model means no pushed read event is filtered out before
                        // onReceivedSyncData.
                        override fun accept(msg: MsgReadModel): Boolean {
                            return true
                        }
                    })

            // Entering a conversation sets and leaving it clears currentConversationId, which
            // decides whether change notifications are dispatched.
            ChatLifecycleListenerManager.getInstance()
                .addListener(object : ChatLifecycleListenerManager.LifecycleChangeListener {
                    override fun onConversationExit(conversation: Conversation?) {
                        clearCurrentConversation(conversation)
                    }

                    override fun onConversationEnter(conversation: Conversation?) {
                        setCurrentConversation(conversation)
                    }
                })
        }
        // Loads the stored read status on a separate thread, so the cache may still be empty when
        // init returns.
        AndTools.createThread("ChatAtReadStatusManager-init").start { loadFromDatabase() }
    }

    /**
     * Stores the read status of @-mentioned readers in db and memory and notifies the view
     */
    private fun updateReadStatus(message: Message, readUids: List<String>) {
        // Hands the merge to the thread pool so the caller's thread does no database work.
        IMLogger.logError(
            TAG,
            "updateReadStatus " + message.messageId() + ",uid " + readUids + ",atOpenIds:" + message.atOpenIds()
        )
        ThreadPool.getInstance().execute2 { doUpdateReadStatus(message, readUids) }
    }

    /**
     * Synchronized so two updates for one message cannot both read the same stored row and then
     * overwrite each other's added readers.
     */
    @Synchronized
    private fun doUpdateReadStatus(aimMessage: Message, readerUids: List<String>) {
        val atUidMap = aimMessage.atOpenIds()
        // A message with no @-mentions has nothing to track, so the sync is only released.
        if (atUidMap == null || atUidMap.isEmpty()) {
            syncingMessages.remove(buildCacheKey(aimMessage))
            return
        }
        val needUpdateReaderUids = java.util.ArrayList<String>()
        // Keeps only @-mentioned readers: readers ["101","abc","103"] with atOpenIds keys {101,
        // 102} yield ["101"], since "abc" fails toLong and 103 was not mentioned.
        for (readerUid in readerUids) {
            var uidLong: Long? = null
            try {
                uidLong = readerUid.toLong()
            } catch (e: Exception) {
                IMLogger.logException(TAG, "atUidMap toLong exception", e)
            }
            if (uidLong != null && atUidMap.containsKey(uidLong.toLong())) {
                needUpdateReaderUids.add(readerUid)
            }
        }
        if (needUpdateReaderUids.isEmpty()) {
            syncingMessages.remove(buildCacheKey(aimMessage))
            return
        }
        // A message without a conversation id is stored under an empty cid.
        val cid =
            if (aimMessage.conversation() != null && aimMessage.conversation().conversationId() != null) aimMessage.conversation()
                .conversationId() else ""
        val messageId = aimMessage.messageId().toString()
        // A new entity is written below only if some reader gets added.
        var entity = dataSource.getByCidAndMid(cid, messageId)
        if (entity == null) {
            entity = MessageReadEntity(cid, messageId, null)
        }
        // Merges stored and cached entries, so readers known only in memory are kept when the row
        // is rewritten.
        val readStatusList = getLocalReadStatus(entity, aimMessage)
        var needUpdate = false
        // Adds one entry per reader missing from the list; a reader already present leaves
        // needUpdate false, so repeated events for one reader cause no write.
        for (uid in needUpdateReaderUids) {
            var existIndex = -1
            for (index in 0 until readStatusList.size) {
                if (readStatusList[index].openId.toString() == uid) {
                    existIndex = index
                    break
                }
            }
            if (existIndex == -1) {
                val atMeStatusObject = AtMeStatusObject()
                atMeStatusObject.openId = StringUtil.parseLong(uid)
                atMeStatusObject.readStatus = 2
                readStatusList.add(atMeStatusObject)
                needUpdate = true
            }
        }
        IMLogger.logError(
            TAG,
            "updateReadStatus:" + entity.readStatusInfo + ",needUpdate:" + needUpdate + ",readStatusList:" + readStatusList.size
        )
        // Nothing new: the merged list is still cached and the sync released, without touching the
        // database or notifying.
        if (!needUpdate) {
            putCachedReadStatus(aimMessage, readStatusList)
            syncingMessages.remove(buildCacheKey(aimMessage))
            return
        }
        // Stores the whole merged list as JSON and stamps the row with the write time.
        entity.readStatusInfo = JSON.toJSONString(readStatusList)
        entity.timestamp = System.currentTimeMillis()
        putCachedReadStatus(aimMessage, readStatusList)
        syncingMessages.remove(buildCacheKey(aimMessage))
        dataSource.insertAll(listOf(entity))

        // notify to update
        notifyExtensionChanged(aimMessage)
    }

    /**
     * Parses the stored JSON, with empty or bad JSON giving an empty list, then appends cached
     * entries whose openId is not present yet; stored [101] and cached [101, 102] give [101, 102].
     */
    private fun getLocalReadStatus(
        entity: MessageReadEntity?, message: Message
    ): MutableList<AtMeStatusObject> {
        var readStatusList: MutableList<AtMeStatusObject>
        if (entity?.readStatusInfo.isNullOrEmpty()) {
            readStatusList = java.util.ArrayList<AtMeStatusObject>(0)
        } else {
            try {
                readStatusList = JSON.parseArray(
                    entity?.readStatusInfo,
                    AtMeStatusObject::class.java
                )
            } catch (e: Exception) {
                IMLogger.logException(
                    TAG,
                    "getLocalMessageReadStatus exception",
                    e
                )
                readStatusList = java.util.ArrayList<AtMeStatusObject>(0)
            }
        }
        val localCheckList = getCachedReadStatus(message)
        if (localCheckList != null) {
            // merge
            for (item in localCheckList) {
                var isExist = false
                for (atMeStatusObject in readStatusList) {
                    if (atMeStatusObject.openId == item.openId) {
                        isExist = true
                        break
                    }
                }
                if (!isExist) {
                    readStatusList.add(item)
                }
            }
        }
        IMLogger.logError(
            TAG,
            "getLocalMessageReadStatus readStatusList size: " + readStatusList.size
        )
        return readStatusList
    }

    /**
     * Only SENT messages whose unReadCount differs from receiverCount are looked up; any other
     * message gets an empty list and starts no sync.
     */
    fun getAtMeStatus(message: Message): List<AtMeStatusObject> {
        if (message.status() === Message.MessageStatus.SENT
            && message.unReadCount() != message.receiverCount()
        ) {
            val result = getCachedReadStatus(message)
            var needSync = false
            // The first call per key finds no mark and forces a sync; later calls sync, unforced,
            // only while nothing is cached. A first call with a cached list returns it and starts
            // a forced sync; a later call with nothing cached returns empty and starts an unforced
            // one.
            if (forceSyncMarks[buildCacheKey(message)] == null) {
                needSync = true
            }
            forceSyncMarks.put(buildCacheKey(message), true)
            IMLogger.logError(
                TAG,
                "message:" + message.messageId() + ",atStatus:" + result + ",needForceSync:" + needSync
            )
            if (result != null) {
                if (needSync) {
                    requestReadStatusSync(message, true)
                }
            } else {
                requestReadStatusSync(message, needSync)
                return Collections.emptyList()
            }
            return result
        }
        return Collections.emptyList()
    }

    /**
     * Returns at once while a sync for the same key is in flight, so the forceUpdate of such a
     * call is dropped; otherwise runs the sync on a new thread.
     */
    fun requestReadStatusSync(
        message: Message, forceUpdate: Boolean = false
    ) {
        val cacheKey = buildCacheKey(message)
        if (syncingMessages.contains(cacheKey)) {
            return
        }
        syncingMessages.add(cacheKey)
        AndTools.createThread("ChatAtReadStatusManager-syncMessageReadStatus").start {
            syncMessageReadStatus(
                message, forceUpdate
            )
        }
    }

    /**
     * Decides from the stored row whether the server must be asked, then releases the key or hands
     * the remote result to updateReadStatus.
     */
    private fun syncMessageReadStatus(message: Message, forceUpdate: Boolean) {
        val cid =
            if (message.conversation() != null && message.conversation().conversationId() != null) message.conversation()
                .conversationId() else ""
        val messageId = message.messageId().toString()
        val readInfoEntity = dataSource.getByCidAndMid(cid, messageId)
        var readStatusList: MutableList<AtMeStatusObject>
        if (readInfoEntity?.readStatusInfo.isNullOrEmpty()) {
            readStatusList = java.util.ArrayList<AtMeStatusObject>(0)
        } else {
            try {
                readStatusList = JSON.parseArray(
                    readInfoEntity?.readStatusInfo,
                    AtMeStatusObject::class.java
                )
            } catch (e: Exception) {
                IMLogger.logException(
                    TAG,
                    "syncMessageReadStatus exception",
                    e
                )
                readStatusList = java.util.ArrayList<AtMeStatusObject>(0)
            }
        }
        IMLogger.logError(
            TAG,
            "syncMessageReadStatus " + message.messageId() + " forceUpdate:" + forceUpdate + ",readInfoEntity:" + readInfoEntity?.readStatusInfo + ",readStatusList:" + readStatusList + ",atOpenIds:" + message.atOpenIds()
        )
        // Unforced with a stored non-empty list: the server is not asked and views are only told
        // to redraw.
        if (!forceUpdate && readInfoEntity != null && !readStatusList.isEmpty()) {
            notifyExtensionChanged(message)
            return
        }

        // Copies the @-mention map and removes ids already stored as read; atOpenIds {101, 102}
        // with 101 stored as READ leaves {102}, which goes on to the remote check.
        val localCheckList = HashMap(message.atOpenIds())
        for (item in readStatusList) {
            if (item.readStatus == Message.ReadStatus.READ.typeValue()) {
                localCheckList.remove(item.openId)
            }
        }
        if (localCheckList.size == 0) {
            // every @-mentioned user has already read it locally
            val atOpenIds = message.atOpenIds()
            // With the sync optimization config on, a stored list missing from memory is cached so
            // the next getAtMeStatus finds it.
            if (!atOpenIds.isEmpty() && this.isSyncOptimizeEnabled) {
                val cacheStatusList = getCachedReadStatus(message)
                if (cacheStatusList == null) {
                    IMLogger.logError(
                        TAG,
                        "syncMessageReadStatus no memory cache, db exist"
                    )
                    putCachedReadStatus(message, readStatusList)
                }
            }
            syncingMessages.remove(buildCacheKey(message))
            return
        }

        // check remote
        message.unreadMembers(object : Callback<List<MessageReceiver>> {
            override fun onProgress(data: List<MessageReceiver>?, progress: Int) {
            }

            // Collects the openIds of receivers reported READ and merges them through
            // updateReadStatus, whose pool thread releases the key.
            override fun onSuccess(data: List<MessageReceiver>?) {
                if (data != null) {
                    val readerUids = java.util.ArrayList<String>()
                    val readReceivers = data
                        .filter { item -> item.readStatus() === Message.ReadStatus.READ }

                    for (atMeMsg in readReceivers) {
                        readerUids.add(atMeMsg.user().openId().toString())
                    }
                    updateReadStatus(message, readerUids)
                }
            }

            // A failure releases the key and clears the force mark, so the next getAtMeStatus
            // starts a forced sync again.
            override fun onException(code: String?, reason: String?) {
                IMLogger.logError(TAG, "p0:$code,p1:$reason")
                syncingMessages.remove(buildCacheKey(message))
                forceSyncMarks.remove(buildCacheKey(message))
            }
        })
    }

    private fun notifyExtensionChanged(message: Message) {
        MainLooperHandler.getInstance().post(Runnable { dispatchExtensionChanged(message) })
    }

    /**
     * Only messages of the conversation currently entered reach the change listeners;
     * notifications for other conversations are dropped.
     */
    private fun dispatchExtensionChanged(message: Message) {
        if (currentConversationId == message.conversation()?.conversationId()) {
            val listeners = MessageListenerManager.instance.getChangeListeners()
            for (listener in listeners) {
                listener.onExtensionChanged(listOf(message))
            }
        }
    }

    /**
     * Concatenates conversation id and message id: "c1" and 42 give "c142", and a missing
     * conversation gives "null" followed by the id.
     */
    private fun buildCacheKey(message: Message): String {
        return message.conversation()
            ?.conversationId() + "" + message.messageId()
    }

    private fun getCachedReadStatus(message: Message): MutableList<AtMeStatusObject>? {
        lock.readLock().lock()
        try {
            return readStatusCache[buildCacheKey(message)]
        } finally {
            lock.readLock().unlock()
        }
    }

    private fun putCachedReadStatus(
        message: Message, readStatusList: MutableList<AtMeStatusObject>
    ) {
        lock.writeLock().lock()
        try {
            readStatusCache.put(buildCacheKey(message), readStatusList)
        } finally {
            lock.writeLock().unlock()
        }
    }

    private fun putCachedReadStatusByKey(
        key: String, readStatusList: MutableList<AtMeStatusObject>
    ) {
        lock.writeLock().lock()
        try {
            readStatusCache.put(key, readStatusList)
        } finally {
            lock.writeLock().unlock()
        }
    }

    fun setCurrentConversation(conversation: Conversation?) {
        currentConversationId = if (conversation != null) conversation.conversationId() else null
    }

    fun clearCurrentConversation(conversation: Conversation?) {
        currentConversationId = null
    }

    /**
     * Empties all three caches, taking the write lock only for readStatusCache.
     */
    fun clearCache() {
        messageCache.evictAll()
        forceSyncMarks.evictAll()
        lock.writeLock().lock()
        try {
            readStatusCache.evictAll()
        } finally {
            lock.writeLock().unlock()
        }
    }

    /**
     * Reads the config flag on every call; false when the config service is absent or the key is
     * not set.
     */
    private val isSyncOptimizeEnabled: Boolean
        get() {
            val service =
                BundlePlatform.getService(ConfigService::class.java)
            return service?.getBooleanConfig("im_unread_status_sync_optimize", false) ?: false
        }

    companion object {
        const val TAG = "ChatAtReadStatusManager"
        /**
         * Built on first access, synchronized so concurrent callers get the same instance.
         */
        val instance: ChatAtReadStatusManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ChatAtReadStatusManager()
        }
    }

    /**
     * Runs at construction, so the data source is set before init() can load from it.
     */
    init {
        dataSource = ImDatabaseFactory.instance.getMessageReadDataSource()
    }
}
