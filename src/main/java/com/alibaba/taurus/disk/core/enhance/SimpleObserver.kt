/*
 * Gives RxJava observers empty defaults for every callback, so subclasses override only the events
 * they care about.
 */
package com.alibaba.taurus.disk.core.enhance

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer 实现，避免重写所有方法
 */
abstract class SimpleObserver<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) { }

    override fun onNext(t: T) { }

    override fun onError(e: Throwable) { }

    override fun onComplete() { }
}
