/*
 * Runs registered memory callables periodically on a dedicated background HandlerThread. start
 * creates the thread and handler, listens for app state changes and schedules the first round
 * after 5 seconds. After that, loopRunnable reposts itself every intervalMs until stopped.
 * Entering the foreground reschedules the loop and entering the background stops it.
 */
package com.alibaba.health.memory.monitor.base

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.lifecycle.APPStateListener
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 轮询跟踪器，在后台线程上定时执行已注册的内存任务，应用进入后台时停止轮询
 */
internal object LooperMemTracker : APPStateListener, Callable<Unit?> {
    private const val TAG = "LooperMemTracker"

    private const val THREAD_NAME = "DD-Memory-Monitor"

    /**
     * True while no loop is scheduled. schedule returns early unless it is true, so repeated
     * foreground events never queue a second loop.
     */
    @Volatile
    private var stopped = true

    private lateinit var lifecycleMonitor: LifecycleMonitor

    private lateinit var handler: Handler

    private lateinit var thread: HandlerThread

    private var intervalMs = 15000L

    private val started = AtomicBoolean(false)

    private val tasks = mutableListOf<Callable<Unit?>>()

    private lateinit var config: CommonConfig

    fun getConfig(): CommonConfig = config

    fun start(conf: CommonConfig) {
        // Only the first start call takes effect. Later calls, even with a different config, are
        // ignored.
        if (!started.compareAndSet(false, true)) {
            return
        }
        thread = HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_DEFAULT + Process.THREAD_PRIORITY_BACKGROUND)
        thread.start()
        handler = Handler(thread.looper)
        this.config = conf

        intervalMs = config.looperInternal
        lifecycleMonitor = Doraemon.getArtifact("LIFECYCLE") as LifecycleMonitor
        lifecycleMonitor.registerAppStateListener(this)
        schedule(cancelPending = true,
            atFront = false,
            delayMs = 5000
        )
    }

    /**
     * handler is lateinit, so calling this before start throws. Changes are posted to the looper
     * so the list is only mutated there.
     */
    fun addTask(callable: Callable<Unit?>) {
        handler.post {
            tasks.add(callable)
        }
    }

    fun removeTask(callable: Callable<Unit?>) {
        handler.post {
            // Walking indices backwards lets removeAt drop every duplicate without skipping the
            // elements that shift down.
            for (index in tasks.indices.reversed()) {
                if (tasks[index] == callable) {
                    tasks.removeAt(index)
                }
            }
        }
    }

    override fun call(): Unit? {
        runTasks()
        return Unit
    }

    internal fun runTasks() {
        SystemInfo.refresh()
        for (callable in tasks) {
            callable.call()
        }
    }

    internal fun schedule(
        cancelPending: Boolean = true,
        atFront: Boolean = false,
        delayMs: Long = 0
    ) {
        if (!this.stopped) {
            return
        }
        if (cancelPending) {
            handler.removeCallbacks(loopRunnable)
        }
        if (atFront) {
            handler.postAtFrontOfQueue(loopRunnable)
        } else {
            handler.postDelayed(loopRunnable, delayMs)
        }

        this.stopped = false
    }

    internal fun stop() {
        this.stopped = true
        handler.removeCallbacks(loopRunnable)
    }

    private val loopRunnable = object : Runnable {
        override fun run() {
            runTasks()
            // If stop ran during runTasks, the loop ends here without reposting.
            if (stopped) {
                return
            }
            // Removing any queued copy first leaves exactly one pending run, intervalMs (15000 by
            // default) from now.
            handler.removeCallbacks(this)
            handler.postDelayed(this, intervalMs)
        }
    }

    override fun onEnterForeground() {
        Logger.trace(TAG, "onEnterForeground and startLooper")
        schedule(
            cancelPending = true,
            atFront = false,
            delayMs = 5000
        )
    }

    override fun onEnterBackground() {
        Logger.trace(TAG, "onEnterBackground and stopLooper")
        stop()
    }
}
