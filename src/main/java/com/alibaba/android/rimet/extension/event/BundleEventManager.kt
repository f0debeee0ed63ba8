/*
 * Routes named events to receivers declared by bundle contexts. registerReceivers builds a map
 * from event name to receiver wrappers; dispatchEvent calls synchronous receivers at once on the
 * calling thread and queues the rest as one record per call. A main-looper handler drains the
 * queue in dispatchRecords. Before each delivery the owning bundle context is asked whether the
 * event is enabled for it, and the receiver is skipped with a warning if not. Only the
 * pending-record list is guarded by a lock, and it is shared between dispatching threads and the
 * main thread.
 */
package com.alibaba.android.rimet.extension.event

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alibaba.android.rimet.bundle.BundleContextImpl
import com.alibaba.android.rimet.extension.ExtensionUtils
import com.alibaba.android.rimet.extension.utils.ExtensionLogger

class BundleEventManager private constructor() {
    val dispatchMessageId: Int = 1
    private val receiversByEvent = HashMap<String, MutableList<EventReceiverWrapper>>()
    private val pendingRecords = ArrayList<EventRecord>()
    private val handler = object: Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Only this message id triggers a drain; other ids fall through to the default Handler
            // behaviour.
            if (msg.what == dispatchMessageId) {
                dispatchRecords()
            } else {
                super.handleMessage(msg)
            }

        }

    }

    private class EventRecord
    constructor(val eventName: String, val extras: Bundle?) {
        val receivers = ArrayList<EventReceiverWrapper>()

    }

    /**
     * Works only while the map is empty, so a later call does nothing once any receiver has been
     * registered. Holders with no names or no receiver are skipped. One wrapper per holder is
     * shared across all its names, and contains() keeps a name listed twice from adding that
     * wrapper twice.
     */
    fun registerReceivers(bundleContexts: Collection<BundleContextImpl>) {

        if (receiversByEvent.isNotEmpty()) {
            return
        }
        for (item in bundleContexts) {
            val holders = item.eventHolders
            for (holder in holders) {
                val names = holder.names
                val receiver = holder.receiver
                if (names == null || names.isEmpty() || receiver == null) {
                    continue
                }
                // The holder's enabled flag picks the thread: true means called on the dispatching
                // thread, false means queued for the main thread.
                val sync = holder.enabled
                val receiverWrapper = EventReceiverWrapper(item, sync, receiver)
                for (item in names) {
                    var list: MutableList<EventReceiverWrapper>? = receiversByEvent.get(item)
                    if (list == null) {
                        list = ArrayList()
                        receiversByEvent.put(item, list)
                    }
                    if (!list.contains(receiverWrapper)) {
                        list.add(receiverWrapper)
                    }
                }
            }

        }
    }

    /**
     * 投递消息，可能在任意线程调用，该函数保证线程安全。
     */
    fun dispatchEvent(eventName: String, extras: Bundle?) {
        val eventReceivers = receiversByEvent.get(eventName)
        if (eventReceivers == null || eventReceivers.isEmpty()) {
            return
        }
        val mainThreadRecord = EventRecord(eventName, extras)
        for (wrapper in eventReceivers) {
            if (wrapper.sync) {
                // Sync receivers are checked here at dispatch time, while queued ones are checked
                // later at delivery. An auth change in between therefore affects only the queued
                // ones.
                if (!wrapper.bundleContext.isEventEnabled(eventName)) {
                    ExtensionLogger.logWarning("notify event " + eventName + " to " + wrapper.receiver.javaClass.canonicalName + " failed, no auth.")
                    continue
                }
                // 在当前线程，同步通知
                ExtensionUtils.logDebug("notify event sync " + eventName + " to " + wrapper.receiver.javaClass.canonicalName)
                wrapper.onEvent(eventName, extras)
            } else {
                mainThreadRecord.receivers.add(wrapper)
            }

        }
        // 如果没有需要主线程回调的，就不要放代码块中执行了。
        if (mainThreadRecord.receivers.isNotEmpty()) {
            synchronized (pendingRecords) { pendingRecords.add(mainThreadRecord); }
            // At most one wake-up message waits at a time; records added meanwhile are drained by
            // the same loop.
            if (!handler.hasMessages(dispatchMessageId)) {
                handler.sendEmptyMessage(dispatchMessageId)
            }
        }
    }

    private fun dispatchRecords() {
        var pendingRecords: Array<EventRecord>
        do {
            pendingRecords = arrayOf()
            // Deliveries run outside the lock, so receivers may dispatch new events without
            // blocking. The loop repeats until it finds an empty list, which also drains records
            // queued during delivery.
            synchronized(this.pendingRecords) {
                if (this.pendingRecords.isEmpty()) {
                    return
                }
                // Copy under the lock so records added concurrently are not lost
                pendingRecords = Array<EventRecord>(this.pendingRecords.size, { this.pendingRecords[it] });
                this.pendingRecords.clear()

            }

            // 分发
            for (record in pendingRecords) {
                for (rerceiverWrapper in record.receivers) {
                    // Main-thread deliveries are checked against isEventEnabled, at delivery
                    // time.
                    if (!rerceiverWrapper.bundleContext.isEventEnabled(record.eventName)) {
                        ExtensionLogger.logWarning("notify event " + record?.eventName + " to " + rerceiverWrapper?.receiver?.javaClass?.canonicalName + " failed, no auth.")
                        continue
                    }
                    // 在主线程，异步通知
                    ExtensionLogger.logInfo("notify event on main " + record?.eventName + " to " + rerceiverWrapper?.receiver?.javaClass?.canonicalName)
                    rerceiverWrapper.onEvent(record.eventName, record.extras)
                }
            }
        } while (true)

    }

    companion object {
        // 登录消息事件
        const val ACTION_LOGIN = "dingtalk.login"
        // 登出消息事件
        const val ACTION_LOGOUT = "dingtalk.logout"
        // 程序切换到前台
        const val ACTION_ENTER_FOREGROUND = "dingtalk.enter.foreground"
        // 程序切到后台
        const val ACTION_ENTER_BACKGROUND = "dingtalk.enter.background"

        @JvmStatic
        fun init() {

        }

        /**
         * Built on first access under a lock, so all callers share one manager and one handler.
         */
        @JvmStatic
        val instance: BundleEventManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BundleEventManager() }
    }
}
