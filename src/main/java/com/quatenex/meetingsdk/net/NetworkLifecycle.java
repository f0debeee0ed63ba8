/*
 * Accepts a request's RxJava Disposable to tie it to an owner's lifecycle.
 */
package com.quatenex.meetingsdk.net;

import io.reactivex.disposables.Disposable;

/**
 * 网络请求的生命周期接口
 */
public interface NetworkLifecycle {
    void bindToLifecycle(Disposable disposable);
}
