// Stand-in for the maker's priberio NetObserver: hands a request's body text or error to the NetCallback, and can cancel all its requests
package com.priberio.lib.net.rxjava;

import com.priberio.lib.net.callback.NetCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

public class NetObserver implements Observer<ResponseBody> {
    private final NetCallback callback;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public NetObserver(NetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
        callback.onSubscribe(d);
    }

    @Override
    public void onNext(ResponseBody body) {
        try {
            callback.onResponse(body.string());
        } catch (java.io.IOException e) {
            callback.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e);
    }

    @Override
    public void onComplete() {
    }

    public void closeAllNet() {
        disposables.clear();
    }
}
