/*
 * Wraps an emitter's onError so that an error raised after the stream was disposed is logged at
 * info level instead of being delivered.
 */
package com.alibaba.taurus.disk.core.enhance

import com.alibaba.taurus.disk.core.DiskLogger
import io.reactivex.ObservableEmitter

/**
 * 仅当 Emitter 未 dispose 时，才调 onError
 */
fun <T : Any> ObservableEmitter<T>.onErrorSafely(error: Throwable) {
    if (isDisposed) {
        DiskLogger.logInfo(
            "ObservableEmitter",
            "Emitter is disposed, so we won't call onError.",
            error
        )
    } else {
        this.onError(error)
    }
}
