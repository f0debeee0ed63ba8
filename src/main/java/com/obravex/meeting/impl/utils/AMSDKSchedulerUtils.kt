package com.obravex.meeting.impl.utils

import android.os.Handler
import android.os.Looper
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Where the meeting layer runs its work: on the main thread (callbacks to the app), in order on
 * the layer's own single thread (device and member events, timeouts), or on the IO pool (files,
 * logs).
 */
object AMSDKSchedulerUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A scheduled task that can still be cancelled.
     */
    class AMSDKTask(private val disposable: Disposable) {
        fun dispose() {
            disposable.dispose()
        }
    }

    /**
     * Runs the block at once when called on the main thread, else posts it there.
     */
    fun runOnMainThread(block: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.run()
        } else {
            mainHandler.post(block)
        }
    }

    fun postDelayed(block: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(block, delayMillis)
    }

    /**
     * Runs the block on the layer's single thread, after delayMillis; tasks run in the order given.
     */
    fun schedule(block: Runnable, delayMillis: Long = 0): AMSDKTask {
        return AMSDKTask(Schedulers.single().scheduleDirect(block, delayMillis, TimeUnit.MILLISECONDS))
    }

    fun scheduleOnIo(block: Runnable) {
        Schedulers.io().scheduleDirect(block)
    }
}
