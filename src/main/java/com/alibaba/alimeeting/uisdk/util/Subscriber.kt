package com.alibaba.alimeeting.uisdk.util

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/**
 * Observer for fire-and-forget Completables such as a toast posted to the main thread: completion
 * needs nothing, and an error is logged instead of reaching RxJava's global error handler.
 */
class Subscriber private constructor() : CompletableObserver {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        AMUISDKLogger.logError(this, "Subscriber", "completable failed", e)
    }

    companion object {
        @JvmStatic
        fun create(): Subscriber = Subscriber()
    }
}
