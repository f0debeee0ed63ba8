/*
 * Reads a growing file in fixed-size frames on a schedule and hands each frame to the callback.
 * start runs a single-thread task immediately and then every mPeriodMs milliseconds, and that task
 * drains every complete frame FrameManager can supply. shutdown stops the task, waits for it, then
 * drains once more, allowing a short final frame, and can delete the file. A frame is acknowledged
 * only after onFrameRead returns, so later scans skip it.
 */
package com.alibaba.android.dingtalkbase.translate.frame

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.translate.frame.FrameManager.Frame
import java.io.File
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

class FileReadManager(
    private val mPath: String,
    private val mPeriodMs: Int,
    private val mCallback: IFileReadCallback
) {

    private var executor: ScheduledExecutorService? = null
    private val frameManager = FrameManager(mPath)

    fun setFrameSize(i: Int) {
        // Non-positive sizes are ignored, and the previous size (640 by default) is kept.
        if (i <= 0) {
            return
        }
        frameManager.frameSize = i
    }

    fun start() {
        executor = ScheduledThreadPoolExecutor(
            1,
            ThreadFactory { runnable -> Thread(runnable, TAG) }
        )
        executor?.scheduleAtFixedRate(
            { dispatchFrames(false) },
            0,
            mPeriodMs.toLong(),
            TimeUnit.MILLISECONDS
        )
    }

    fun stop() {
        shutdown(true)
    }

    fun shutdown(shouldDelete: Boolean) {
        executor?.shutdown()
        // Waits for pending reads, then flushes the remaining (possibly partial) frames
        AndTools.newThread(TAG).start(
            Runnable {
                try {
                    // If start was never called, executor is null, so nothing waits and the flush
                    // runs at once. An interrupt skips both the flush and the delete.
                    executor?.awaitTermination(SHUTDOWN_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    dispatchFrames(true)
                    if (shouldDelete) {
                        File(mPath).delete()
                    }
                } catch (_: InterruptedException) {
                }
            })
    }

    @Synchronized
    private fun dispatchFrames(allowPartial: Boolean) {
        for (frame in collectFrames(allowPartial)) {
            mCallback.onFrameRead(frame.index, frame.data)
            frameManager.acknowledgeFrame(frame.index)
        }
    }

    private fun collectFrames(allowPartial: Boolean): Queue<Frame> {
        val queue: Queue<Frame> =
            LinkedList()
        var frame = frameManager.nextFrame(allowPartial)
        while (frame != null) {
            queue.offer(frame)
            frame = frameManager.nextFrame(allowPartial)
        }
        return queue
    }

    companion object {
        private const val TAG = "AudioReadManager"
        private const val SHUTDOWN_TIMEOUT_SECONDS = 6L
    }
}
