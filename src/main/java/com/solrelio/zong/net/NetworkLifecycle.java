/*
 * Declares one hook through which callers hand an RxJava Disposable to its owner.
 */
package com.solrelio.zong.net;

import io.reactivex.disposables.Disposable;

/**
 * 监听生命周期
 */
public interface NetworkLifecycle {

    void addDisposable(Disposable disposable);
}
