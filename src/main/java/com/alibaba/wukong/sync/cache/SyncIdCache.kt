/*
 * Keeps the sync ids of recently finished push packages for each account, and strips entries that
 * have no id or were already seen from each new package before it is handled. As a listener
 * registered with ConcurrentSyncService in init, onStart filters the package's data list in place.
 * onFinish appends the remaining ids to a bounded in-memory queue and writes the whole queue, with
 * a timestamp, to SharedPreferences named after the current openId. The queue is filled from those
 * preferences on the first filter and again after an account switch, and stored ids past the
 * expiry window are discarded.
 */
package com.alibaba.wukong.sync.cache

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.wukong.analytics.TraceUtils
import com.alibaba.wukong.auth.AuthService
import com.alibaba.wukong.idl.sync.models.SyncPushModel
import com.alibaba.wukong.sync.SyncType
import com.alibaba.wukong.sync.base.SyncTaskListener
import com.alibaba.wukong.sync.concurrent.ConcurrentSyncService
import com.alibaba.wukong.sync.util.SyncMonitor
import com.alibaba.wukong.utils.Utils
import org.json.JSONArray
import java.util.concurrent.LinkedBlockingQueue

/**
 * 增量同步的 id 缓存类
 */
internal object SyncIdCache : SyncTaskListener {

    private const val TAG = "ConcurrentInfoManager"
    private const val PREFS_NAME_PREFIX = "sync_ids_"
    private const val KEY_LAST_MODIFY_TIME = "last_modify_time"
    private const val KEY_SYNC_IDS = "sync_ids"
    /**
     * Upper bound of the id queue; once it is full, each new id evicts the oldest one.
     */
    private const val maxCacheSize = 300
    /**
     * Expiry window in milliseconds, 21600000 ms being six hours, counted from the last save in
     * onFinish.
     */
    private const val EXPIRE_MILLIS = 21600000

    /**
     * FIFO of known ids with the oldest at the head; filtering, loading and saving all share it.
     */
    private val syncIdQueue = LinkedBlockingQueue<String>(maxCacheSize)

    /**
     * Null until init is called; while it is null, preferences is null too, so nothing is loaded
     * or saved.
     */
    private var appContext: Context? = null

    private var loaded = false

    private var loadedOpenId: Long? = null

    /**
     * Inserts at the tail and evicts from the head until there is room: with 300 ids held, offer
     * fails, the oldest id is polled, and the retry succeeds.
     */
    private fun addSyncId(syncId: String) {
        // 入队 id
        while (!syncIdQueue.offer(syncId)) {
            syncIdQueue.poll()
        }
    }

    /**
     * Recomputed on every access, so it follows the current openId and an account switch reads and
     * writes a different preferences file.
     */
    private val preferences: SharedPreferences?
        get() {
            val preferenceName = PREFS_NAME_PREFIX + AuthService.getInstance().openId
            return appContext?.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        }

    /**
     * Mutates the package's data list in place, so later listeners and the task see only entries
     * whose id is non-empty and not already in the queue; each removed entry is reported to
     * SyncMonitor.
     */
    private fun filterPushModel(model: SyncPushModel?) {
        val data = model?.syncPushPackage?.data
        if (data == null) {
            SyncMonitor.getInstance().reportInternalError(SyncType.FAIL_OVER, "",
                    "data is null")
            return
        }

        // 进行去重过滤
        loadFromPreferences()

        // An explicit iterator lets entries be removed while the list is walked; the load above
        // must come first so the contains checks see the ids persisted for this account.
        val itor = data.iterator()
        TraceUtils.startTrace(TAG, "base").let { trace ->
            try {
                while (itor.hasNext()) {
                    val syncModel = itor.next()
                    if (syncModel?.syncId.isNullOrEmpty()) {
                        itor.remove()
                        SyncMonitor.getInstance().reportInternalError(SyncType.FAIL_OVER,
                                "", "sync id is null, filter it.")
                    } else if (syncIdQueue.contains(syncModel.syncId)) {
                        itor.remove()

                        trace.logInfo("deduplication remove syncId=${syncModel.syncId}")
                        SyncMonitor.getInstance().reportInternalError(SyncType.FAIL_OVER,
                                "", "sync id is dup, remove it")
                    }
                }
            } finally {
                trace.endTrace()
            }
        }
    }

    @Synchronized
    fun loadFromPreferences() {
        // This runs once per account. loaded is set at the end even when preferences were
        // unavailable.
        val openId = AuthService.getInstance().openId
        // The same account is already loaded, so the in-memory queue is kept as is, since onFinish
        // has been updating it.
        if (loaded && openId == loadedOpenId) {
            return
        }
        // The account changed, so the previous account's ids are dropped before the new account's
        // preferences are read.
        if (loaded) {
            syncIdQueue.clear()
        }
        preferences?.let { preferences ->
            val lastTime = preferences.getLong(KEY_LAST_MODIFY_TIME, 0)
            // A missing timestamp reads as 0, so a file that was never saved counts as expired; a
            // save at time T keeps its ids valid until T + 21600000. An expired file is wiped and
            // the queue stays empty.
            if (Utils.currentTime() > lastTime + EXPIRE_MILLIS) { // 缓存失效， 清空缓存表
                preferences.edit().clear().apply()
            } else {
                try {
                    // Any read or parse failure is caught below and logged, and the ids added
                    // before the failure stay in the queue.
                    val syncIdsArray = JSONArray(preferences.getString(KEY_SYNC_IDS, null))
                    val length = syncIdsArray.length()
                    for (i in 0 until length) {
                        syncIdsArray.optString(i)?.let { id ->
                            if (id.isNotEmpty()) {
                                syncIdQueue.add(id)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    TraceUtils.logTraceError(TAG, "load failed=${e.message}",
                            "base")
                }
            }
        }
        TraceUtils.logTrace(TAG, "load mQueue.size=${syncIdQueue.size}", "base")
        loadedOpenId = openId
        loaded = true
    }

    /**
     * Must be called before filtering or saving can use preferences; calling it twice does no harm
     * because addListener skips a listener that is already present.
     */
    fun init(context: Context) {
        appContext = context
        ConcurrentSyncService.addListener(this)
    }

    override fun onStart(model: SyncPushModel?) {
        // 进行去重
        filterPushModel(model)
    }

    /**
     * Appends this package's non-empty ids, already filtered in onStart, and rewrites the full
     * queue of at most 300 ids as a JSON array; the timestamp is refreshed on every save, which
     * restarts the expiry window.
     */
    override fun onFinish(model: SyncPushModel?) {
        // 缓存保存
        val data = model?.syncPushPackage?.data ?: return
        for (ele in data) {
            if (ele?.syncId.isNullOrEmpty()) {
                continue
            }
            addSyncId(ele.syncId)
        }

        preferences?.edit()?.let { editor ->
            val array = JSONArray()
            for (ele in syncIdQueue) {
                array.put(ele)
            }
            TraceUtils.logTrace(TAG, "save array.length=${array.length()}",
                    "base")
            editor.putString(KEY_SYNC_IDS, array.toString())
            editor.putLong(KEY_LAST_MODIFY_TIME, Utils.currentTime())
            editor.apply()
        }
    }
}
