/*
 * Serializes push-package processing: enqueue wraps each model in a ConcurrentSyncTask and holds
 * up to 10 in a waiting queue. runNextTask moves one task at a time into a single-slot running
 * queue and executes it. The service adds itself as a listener to every task it creates and relays
 * onStart and onFinish to its own listeners, such as the id cache; onFinish then frees the slot
 * and starts the next waiting task. runNextTask, clearTasks, onFinish and enqueue share the
 * object's monitor, so their queue checks and moves do not interleave.
 */
package com.alibaba.wukong.sync.concurrent

import com.alibaba.wukong.analytics.TraceUtils
import com.alibaba.wukong.base.AckUtils
import com.alibaba.wukong.idl.sync.models.SyncPushModel
import com.alibaba.wukong.sync.base.SyncTaskListener
import com.selrovel.idl.client.push.ReceiverMessageHandler
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue

/**
 * 并发同步处理服务，同时只能执行一个任务，其他任务进入阻塞队列等待
 */
internal object ConcurrentSyncService : SyncTaskListener {
    private const val TAG = "ConcurrentSyncService"
    private const val MAX_WAITING_TASKS = 10
    private const val MAX_RUNNING_TASKS = 1
    /**
     * Copy-on-write, so relaying an event can iterate the list while listeners are being added.
     */
    private val listeners = CopyOnWriteArrayList<SyncTaskListener>()
    private val waitingTasks = LinkedBlockingQueue<ConcurrentSyncTask>(MAX_WAITING_TASKS)
    /**
     * Capacity 1 makes this the single running slot; a non-empty queue means a task is in
     * progress.
     */
    private val runningTasks = LinkedBlockingQueue<ConcurrentSyncTask>(MAX_RUNNING_TASKS)

    /**
     * Does nothing if a task holds the slot or none is waiting; otherwise it moves the head
     * waiting task into the slot and calls execute while still holding the monitor.
     */
    @Synchronized
    private fun runNextTask() {
        TraceUtils.startTrace(TAG, "base").let { trace ->
            try {
                if (!runningTasks.isEmpty()) {
                    trace.logInfo("[SYNC] sync task is running, remain=${waitingTasks.size}")
                    return
                }

                val task = waitingTasks.poll()
                if (task == null) {
                    trace.logInfo("[SYNC] sync task queue is empty")
                    return
                }

                if (runningTasks.offer(task)) {
                    task.execute()
                } else {
                    trace.logError("[SYNC] sync task add to run fail")
                }
            } finally {
                TraceUtils.endTrace(trace)
            }
        }
    }

    /**
     * Empties both queues; with the slot empty, the next enqueue starts its task at once.
     */
    @Synchronized
    fun clearTasks() {
        waitingTasks.clear()
        runningTasks.clear()
    }

    /**
     * Not synchronized; it lets listeners such as the id cache filter the package before it is
     * processed.
     */
    override fun onStart(model: SyncPushModel?) {
        TraceUtils.logTrace(TAG, "[SYNC] sync task start", "base")
        listeners.forEach { listener -> listener.onStart(model) }
    }

    @Synchronized
    override fun onFinish(model: SyncPushModel?) {
        TraceUtils.logTrace(TAG, "[SYNC] sync task finish", "base")
        // Listeners run before the slot is freed, so the id cache has saved this package's ids
        // before runNextTask can start the following task.
        listeners.forEach { listener -> listener.onFinish(model) }

        // Without this poll the slot stays occupied, and no further task would ever start. Only
        // the running task frees it, so a task dropped by clearTasks cannot free a later one's.
        if (runningTasks.peek()?.pushModel === model) {
            runningTasks.poll()
        }
        // 运行下一个任务
        runNextTask()
    }

    /**
     * Skips a listener that is already registered, so repeated init calls do not notify it twice.
     */
    fun addListener(listener: SyncTaskListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * A null model or a full waiting queue fails the ack at once; otherwise the task is queued and
     * started right away if the slot is free.
     */
    @Synchronized
    fun enqueue(model: SyncPushModel?, callback: ReceiverMessageHandler.AckCallback?) {
        TraceUtils.startTrace(TAG, "base").let { trace ->
            try {
                if (model == null) {
                    trace.logError("[SYNC] SyncPushModel null")
                    AckUtils.failAck(callback, "model is null")
                    return
                }
                trace.logInfo("waiting.size=${waitingTasks.size}, running.size=${runningTasks
                        .size}")

                val task = ConcurrentSyncTask(model, callback)
                task.addListener(this@ConcurrentSyncService)

                // At 10 waiting tasks the new one is dropped and its ack is failed.
                if (!waitingTasks.offer(task)) {
                    // 任务队列满，抛弃当前任务
                    trace.logError("[SYNC] sync task is busy")
                    AckUtils.failAck(callback, "sync task is busy")
                    return
                }

                runNextTask()
            } finally {
                TraceUtils.endTrace(trace)
            }
        }
    }
}
