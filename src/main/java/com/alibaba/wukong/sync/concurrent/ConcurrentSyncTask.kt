/*
 * Processes one push package: processPush checks that a package is present, then parseData
 * converts each raw entry for the handler registered for its objectType and groups the results by
 * handler. Each group gets a child ack created from the task's SyncMergeAck. After ack.dispatch(),
 * each handler's onReceived runs on the task's own executor with its group's data and ack. Entries
 * with no bytes, no handler or a failed conversion are skipped, and if none remain the merge ack
 * is completed with onAck(null).
 */
package com.alibaba.wukong.sync.concurrent

import com.alibaba.wukong.analytics.TraceUtils
import com.alibaba.wukong.base.WKThreadExecutor
import com.alibaba.wukong.idl.sync.models.SyncPushModel
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel
import com.alibaba.wukong.sync.SyncAck
import com.alibaba.wukong.sync.SyncData
import com.alibaba.wukong.sync.SyncType
import com.alibaba.wukong.sync.base.ISyncReceiveHandler
import com.alibaba.wukong.sync.base.SyncHandlerHolder
import com.alibaba.wukong.sync.base.SyncTask
import com.alibaba.wukong.sync.impl.SyncMergeAck
import com.alibaba.wukong.sync.util.SyncMonitor
import com.selrovel.idl.client.push.ReceiverMessageHandler
import com.selrovel.pack.common.CastFactory

/**
 * 用于多线程并发处理同步任务
 * SyncTask的几个步骤：
 * 1. 通知注册的 SyncTaskListener 同步任务开始 -> onStart()
 * 2. 对数据进行逐个解析
 * 3. 根据objectType分发数据给上层 -> dispatch()
 * 4. 通知注册的 SyncTaskListener 同步任务完成 -> onFinish()
 */
internal class ConcurrentSyncTask(model: SyncPushModel?, ack: ReceiverMessageHandler.AckCallback?) : SyncTask(model, ack) {
    companion object {
        private const val TAG = "ConcurrentSyncTask"
    }
    /**
     * Created per task instance; the handlers' onReceived calls run on this executor rather than
     * on the calling thread.
     */
    private val executor = WKThreadExecutor("sync-concurrent-task",
            5) // 初始化一个线程池， 用于做业务方的同步数据分发


    private fun parseData(model: SyncPushPackageModel?, ack: SyncMergeAck) {
        TraceUtils.startTrace(TAG, "base").let { trace ->
            try {
                val data = model?.data
                // No entries: the ack is completed with null rather than failed, unlike a missing
                // package in processPush.
                if (data == null) {
                    trace.logInfo("[SYNC] parse data or handler null")
                    ack.onAck(null)
                    return
                }
                trace.logInfo("sync size=${data.size}")

                val cast = CastFactory.a("p")
                // One ParsedEntity per handler, so entries of different objectTypes served by the
                // same handler are delivered together in one onReceived call.
                val parsedDataMap = HashMap<ISyncReceiveHandler<Any>, ParsedEntity>()
                data.forEach { next ->
                    if (next.data == null) {
                        trace.logError("[SYNC] parse byte[] data is null")
                        return@forEach
                    }

                    // 根据ObjectType找到对应的Handler
                    val objectType = next.objectType
                    val handler = SyncHandlerHolder.findHandler(objectType, true)
                    // An entry whose objectType has no handler is reported as an unknown type and
                    // dropped.
                    if (handler == null) {
                        SyncMonitor.getInstance().reportUnknownType(SyncType.FAIL_OVER, objectType)
                        trace.logError("[SYNC] parse data handler not exist type=$objectType")
                        return@forEach
                    }

                    try {
                        // Conversion happens before the group is created, so a handler whose
                        // entries all fail to convert gets no ack and no callback.
                        val castData = cast.a(next.data, handler.getTypeFilter().getModelType(objectType))
                        var parsedEntity = parsedDataMap[handler]
                        // The child ack is named after the first objectType seen for this handler;
                        // for example, types 3 then 5 on one handler give a single ack created
                        // with "3".
                        if (parsedEntity == null) {
                            parsedEntity = ParsedEntity(ack.createAck(objectType.toString()))
                            parsedDataMap[handler] = parsedEntity
                        }

                        // Packaged handlers receive SyncData wrappers that keep each entry's
                        // objectType; other handlers receive the converted objects directly.
                        if (handler.isPackaged()) {
                            // 插入汇总列表
                            parsedEntity.addData(SyncData<Any>(objectType, castData))
                        } else {
                            parsedEntity.addData(castData)
                        }
                    } catch (e: Exception) {
                        trace.logError("[SYNC] parse data err, model not matched type=$objectType " +
                                "${e.message}")
                    }
                }

                // Every entry was skipped, so there is nothing to dispatch and the merge ack
                // completes with null.
                if (parsedDataMap.isEmpty()) {
                    trace.logError("[SYNC] parse data no handler")
                    ack.onAck(null)
                    return
                }

                // Called once all child acks have been created and before any handler job is
                // submitted.
                ack.dispatch()
                for ((key, value) in parsedDataMap) {
                    // Each handler runs as a separate executor job, and this method returns
                    // without waiting for them.
                    dispatch {
                        TraceUtils.logTrace("[TAG] Sync task", "[SYNC] dispatch handler " +
                                "${key.getTypeFilter().objectTypes}", "base")
                        key.onReceived(value.data, value.ack)
                    }
                }
            } finally {
                TraceUtils.endTrace(trace)
            }
        }
    }

    private fun dispatch(runnable: Runnable) {
        executor.execute(runnable)
    }

    /**
     * A missing package fails the ack with a message; anything else is passed on to parseData.
     */
    override fun processPush(model: SyncPushModel?, ack: SyncMergeAck) {
        TraceUtils.startTrace(TAG, "base").let { trace ->
            try {
                val pack = model?.syncPushPackage
                if (pack == null) {
                    trace.logError("[SYNC] sync model is null")
                    ack.failAck("model is null")
                    return
                }

                parseData(pack, ack)
            } finally {
                TraceUtils.endTrace(trace)
            }
        }
    }

    /**
     * 解析后的数据model
     */
    private class ParsedEntity(val ack: SyncAck) {
        val data = ArrayList<Any>()

        fun addData(data: Any) {
            this.data.add(data)
        }
    }

}
