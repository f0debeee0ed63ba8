/*
 * Emits an error only while the emitter is still active; on a disposed emitter the error is logged
 * instead of delivered.
 */
package com.alibaba.taurus.cdocuments.enhance

import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import io.reactivex.ObservableEmitter

fun <T> ObservableEmitter<T>.onErrorSafely(error: Throwable) {
    if (this.isDisposed) {
        CDocumentLogger.logWithThrowable("ObservableEmitter", "Emitter is disposed, so we won't call onError.", error)
    } else {
        this::onError.invoke(error)
    }
}
