/*
 * Base class for handling one pushed sync package, with start and finish notifications and a
 * 30-second timeout. execute wraps the ack callback in a SyncMergeAck whose before-processor
 * finishes the task on both ack success and ack failure. It then posts the timeout to the main
 * looper, notifies start, and hands non-empty push data to the subclass's processPush. finish
 * takes effect once, whether triggered by the ack, the timeout or an outside call. It cancels the
 * timeout, notifies the listeners and then drops them.
 */
package com.alibaba.wukong.sync.base

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.alibaba.wukong.idl.sync.models.SyncPushModel
import com.alibaba.wukong.sync.impl.SyncMergeAck
import com.selrovel.idl.client.push.ReceiverMessageHandler

import java.util.concurrent.CopyOnWriteArrayList

/**
 *
 * 同步任务基类
 *
 */
abstract class SyncTask constructor(val pushModel: SyncPushModel?, val ackCallback: ReceiverMessageHandler.AckCallback?) {

    companion object {
        const val MSG_TIMEOUT = 0 // 超时消息
        const val TIMEOUT_MS = 30 * 1000L // 30秒,超时时间
    }

    /**
     * The copy-on-write list lets the notify loops iterate while other threads add listeners;
     * addIfAbsent keeps each listener once, in registration order.
     */
    private val listeners = CopyOnWriteArrayList<SyncTaskListener>()

    private var finished = false

    private fun notifyStarted() {
        for (listener in listeners) {
            listener.onStart(pushModel)
        }
    }

    private fun notifyFinished() {
        for (listener in listeners) {
            listener.onFinish(pushModel)
        }
    }

    /**
     * 注册监听器，只是按照顺序回调就OK了
     */
    fun addListener(listener: SyncTaskListener) {
        listeners.addIfAbsent(listener)
    }

    /**
     * 开始执行,设置超时
     */
    fun execute() {
        val mergeAck = SyncMergeAck(ackCallback)
        mergeAck.addBeforeProcessor(object:SyncMergeAck.BeforeProcessor{
            override fun onBeforeAckFailed() {
                finish()
            }

            override fun onBeforeAckSuccess(): Boolean {
                finish()
                return true
            }

        })
        //设置超时
        mainHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS)
        // Only listeners added before this point receive onStart.
        notifyStarted()
        // processPush runs only when the model, its package and its data are all non-null and the
        // data is non-empty; otherwise the merged ack is answered at once with null and no
        // subclass work happens.
        if(null != pushModel && null!= pushModel.syncPushPackage && null != pushModel.syncPushPackage.data && !pushModel.syncPushPackage.data.isEmpty()) {
            processPush(pushModel, mergeAck)
        } else {
            mergeAck.onAck(null)
        }
    }

    /**
     * 只允许回调一次
     */
    @Synchronized
    fun finish() {
        // Because finish is synchronized, concurrent callers such as the main-thread timeout and
        // an ack thread cannot both pass this check and set the flag.
        if (finished) return
        mainHandler.removeMessages(MSG_TIMEOUT)
        notifyFinished()
        finished = true
        // 释放监听器
        listeners.clear()
    }

    /**
     * 需要子类去实现具体的处理流程
     */
    abstract fun processPush(pushModel: SyncPushModel?, ack: SyncMergeAck)

    /**
     * Each task has its own handler, so removeMessages in finish cancels only this task's timeout;
     * if it fires first, finish runs on the main thread.
     */
    private val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_TIMEOUT) {
                finish()
            }
        }
    }

}
