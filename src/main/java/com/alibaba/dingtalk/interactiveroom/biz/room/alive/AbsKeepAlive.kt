/*
 * Base for periodic keep-alive senders. start registers a network listener and schedules
 * sendKeepAlive at a fixed rate on a single named background thread, running it first at once and
 * then every getPeriodSeconds seconds. Lwp connect and disconnect events are passed to the
 * overridable onConnected and onDisconnected hooks. stop unregisters the listener, cancels the
 * schedule and shuts the executor down. A later start builds a fresh executor, so start and stop
 * may alternate.
 */
package com.alibaba.dingtalk.interactiveroom.biz.room.alive

import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

abstract class AbsKeepAlive : IKeepAlive {
    companion object {
        private const val TAG = "AbsKeepAlive"
    }

    /**
     * This is non-null exactly while a schedule is active, and startKeepAlive uses it to ignore
     * repeated starts.
     */
    private var keepAliveFuture: ScheduledFuture<*>? = null

    private var executor: ScheduledExecutorService = newExecutor()

    private fun newExecutor(): ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor(ThreadFactory { runnable: Runnable? -> Thread(runnable, "AbsKeepAlive") })

    private val keepAliveTask = Runnable { sendKeepAlive() }

    private val networkListener = object : NetWorkStatusManager.NetWorkStatusChangeListener {
        override fun onNetworkAvailable() {}

        override fun onNetworkFail() {}

        override fun onLwpDisConnect() {
            onDisconnected()
        }

        override fun onLwpConnect() {
            onConnected()
        }
    }

    abstract fun sendKeepAlive()

    open fun onConnected() {

    }

    open fun onDisconnected() {

    }

    override fun start() {
        NetWorkStatusManager.getInstance().addListener(networkListener)
        startKeepAlive()
    }

    private fun startKeepAlive() {
        if (keepAliveFuture != null) {
            return
        }
        val period = getPeriodSeconds()
        // A zero or negative period schedules nothing, but the listener added by start stays
        // registered.
        if (period <= 0) {
            RoomTraceUtils.traceStrings(TAG, "keepAlive period invalid, stopped")
            return
        }
        // stop shuts this executor down, and a shut-down executor rejects new tasks, so a fresh
        // one is created here.
        if (executor.isShutdown) {
            executor = newExecutor()
        }
        keepAliveFuture = executor.scheduleAtFixedRate(keepAliveTask, 0, period, TimeUnit.SECONDS)
    }

    override fun stop() {
        NetWorkStatusManager.getInstance().removeListener(networkListener)
        stopKeepAlive()
        executor.shutdown()
    }

    private fun stopKeepAlive() {
        keepAliveFuture?.let {
            // Clearing the future lets a later start schedule again.
            it.cancel(true)
            keepAliveFuture = null
        }
    }

}
