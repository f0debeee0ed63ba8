/*
 * Runs para sync tasks one at a time through two static, bounded queues. startTask wraps the ack
 * and fails it for a null model or a full waiting queue; otherwise it enqueues the task and calls
 * select. select moves the head waiting task into the one-slot running queue and starts it, but
 * only when nothing is running. endTask clears the running slot and selects again, so a started
 * task holds the slot until endTask or reset and the waiting tasks depend on that call. Instance
 * methods are synchronized, so queue checks and moves happen under one lock.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.analytics.WKTrace;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.sync.impl.SyncParaTask;
import com.alibaba.wukong.sync.util.SyncMonitor;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * para 同步任务队列，任务结束后再调用 select 执行下一个
 */
public class SyncParaService {

    public static SyncParaService sInstance;

    // 最大同时运行数量
    public static final int SYNC_RUNNING_CONCURRENT = 1;

    // 最大同时排队数量
    public static final int SYNC_WAITING_CONCURRENT = 10;

    // 等待队列
    public static BlockingQueue<SyncParaTask> mWaitingTasks = new LinkedBlockingQueue<SyncParaTask>(
            SYNC_WAITING_CONCURRENT);

    // 运行队列
    public static BlockingQueue<SyncParaTask> mRunningTasks = new LinkedBlockingQueue<SyncParaTask>(
            SYNC_RUNNING_CONCURRENT);

    public synchronized static SyncParaService getInstance() {
        if (sInstance == null)
            sInstance = new SyncParaService();
        return sInstance;
    }

    /**
     * True when no task holds the running slot, even if tasks are still waiting to be selected.
     */
    public synchronized boolean isIdling() {
        return mRunningTasks.isEmpty();
    }

    /**
     * Empties both queues; no ack is sent in this method for the tasks it drops.
     */
    public synchronized void reset() {
        mWaitingTasks.clear();
        mRunningTasks.clear();
    }

    public synchronized void startTask(SyncPushModel model, ReceiverMessageHandler.AckCallback ackCallback) {
        // The wrapped callback is used for every ack from here on, including the failure acks
        // below and the one handed to the task.
        ReceiverMessageHandler.AckCallback wrappedAckCallback = SyncMonitor.getInstance().wrapAckCallback(SyncType.SYNC_PARA.name(), model, ackCallback);
        WKTrace trace = TraceUtils.startTrace("[TAG] Sync para down", "base");
        try {
            if (model == null) {
                trace.logError("[SYNC] SyncPushModel para null");
                AckUtils.failAck(wrappedAckCallback, "model is null");
                return;
            }

            SyncParaTask task = new SyncParaTask(model, wrappedAckCallback);
            // offer does not block. When ten tasks are already waiting, this one is not queued,
            // is logged and its ack is failed.
            if (!mWaitingTasks.offer(task)) {
                trace.logError("[SYNC] sync para task is busy");
                AckUtils.failAck(wrappedAckCallback, "sync para task is busy");
                return;
            }
            // Starts the new task at once if the running slot is free; otherwise it waits until
            // endTask frees the slot.
            select();
        } finally {
            TraceUtils.endTrace(trace);
        }
    }

    private synchronized void select() {
        WKTrace trace = TraceUtils.startTrace("[TAG] Sync para down", "base");
        try {
            // A task is running, so the waiting ones stay queued until endTask calls select again.
            if (!mRunningTasks.isEmpty()) {
                trace.logInfo("[SYNC] sync para task is running, remain "
                        + mWaitingTasks.size());
                return;
            }

            SyncParaTask task = mWaitingTasks.poll();
            if (task == null) {
                trace.logInfo("[SYNC] sync para task queue is empty");
                return;
            }
            // The running queue holds at most one task; a task polled above but refused here is
            // logged and not started.
            if (!mRunningTasks.offer(task)) {
                trace.logError("[SYNC] sync para task add to run fail");
            } else {
                task.start();
            }
        } finally {
            TraceUtils.endTrace(trace);
        }

    }

    public synchronized void endTask() {
        TraceUtils.logTrace("[TAG] Sync down", "[SYNC] sync task end", "base");
        // Frees the running slot before select, which would otherwise see the slot taken and start
        // nothing; poll on an empty queue just returns null.
        mRunningTasks.poll();
        select();
    }

}
