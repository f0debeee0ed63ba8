/*
 * Produces an eased progress value on a 20 ms tick that approaches end without reaching it. It
 * climbs linearly to the midpoint of start and end in about five seconds. After that it repeatedly
 * moves its target halfway to end and halves its step. Values are computed off the main thread and
 * delivered to the listener on the main thread until stop disposes the subscription.
 */
package com.alibaba.taurus.cdocuments.localpreview

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * 预览进度定时器
 */
class PreviewProgressTimer(private val start: Int = 0, private val end: Int = 100, listener: Listener? = null) {
    // 回调
    private val listener: Listener?

    // disposable
    private var disposable: Disposable? = null

    // 当前进度
    private var current: Double

    // 目标进度
    private var target: Double

    // 步长
    private var step: Double

    init {
        this.listener = listener
        this.current = start.toDouble()
        this.target = ((start + end) / 2).toDouble()
        // With the defaults, target is (0 + 100) / 2 = 50, using integer division before the
        // conversion. step is 100 / 2 / (5000 / 20) = 0.2, so 250 ticks (5 s) reach the midpoint.
        this.step = (end - start).toDouble() / 2 / (DURATION_MS / INTERVAL_MS)
    }

    /**
     * 开始
     */
    fun start() {
        // Fields are not reset here, so calling start after stop continues from the last progress.
        // interval emits on RxJava's computation scheduler, where nextProgress runs.
        Observable.interval(INTERVAL_MS, TimeUnit.MILLISECONDS)
            .map(Function { it: Long -> this.nextProgress() })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(integer: Int) {
                    listener?.onProgress(integer, end)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    disposable?.dispose()
                }
            })
    }

    /**
     * 停止
     */
    fun stop() {
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    /**
     * 获取下一次的进度
     */
    private fun nextProgress(): Int {
        // Past the midpoint, each time current reaches target the step halves (0.2, 0.1, 0.05,
        // floored at 0.01) and target moves halfway to end (50, 75, 87.5). Each phase therefore
        // covers half of the remaining distance.
        if (current < target) {
            current += step
            if (current > target) {
                current = target
            }
        } else {
            step *= 0.5
            step = max(step, MIN_STEP)
            target = (target + end) / 2.0
            current += step
        }
        // Clamped to end - 1, so the listener never sees end; with the defaults the value stops at
        // 99 of 100, and the returned value is truncated to an Int.
        if (current >= end) {
            current = (end - 1).toDouble()
        }
        current = min(current, end.toDouble())
        return current.toInt()
    }

    /**
     * 回调
     */
    interface Listener {
        fun onProgress(progress: Int, end: Int)
    }

    companion object {
        /**
         * 定时时长
         */
        private const val INTERVAL_MS: Long = 20

        // 总共需要5秒
        private const val DURATION_MS: Int = 5000

        /**
         * 最小步长
         */
        private const val MIN_STEP: Double = 0.01
    }
}
