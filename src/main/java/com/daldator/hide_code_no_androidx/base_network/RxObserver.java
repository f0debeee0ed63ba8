package com.daldator.hide_code_no_androidx.base_network;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Observer of one request of the scan SDK: the answer goes to onNext, a failure to onError with
 * its ErrorType, code (the HTTP status, or -1) and message. It can be disposed to drop the answer.
 */
public abstract class RxObserver<T> extends DisposableObserver<T> {

    public abstract void onError(ErrorType errorType, int errorCode, String msg);

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onError(ErrorType.HTTP, ((HttpException) e).code(), e.getMessage());
        } else if (e instanceof IOException) {
            onError(ErrorType.NETWORK, -1, e.getMessage());
        } else {
            onError(ErrorType.UNKNOWN, -1, e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
