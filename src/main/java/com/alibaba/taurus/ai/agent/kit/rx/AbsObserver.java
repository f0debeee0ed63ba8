package com.alibaba.taurus.ai.agent.kit.rx;

import com.alibaba.taurus.ai.agent.kit.utils.AILogger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that does nothing unless a subclass overrides a step; an error not handled is
 * logged.
 */
public class AbsObserver implements Observer<Object> {

    private static final String TAG = "AbsObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        AILogger.logException(TAG, "onError", e);
    }

    @Override
    public void onComplete() {
    }
}
