/*
 * Holds the disposables of requests that are still running so they can be cancelled together. A
 * request registers when it starts and deregisters when it ends, and dispose() cancels whatever is
 * still registered.
 */
package com.example.sw_sdk.ui.utils.upload;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.ListCompositeDisposable;

public class HttpLifecycle {
    private final ListCompositeDisposable listCompositeDisposable;

    public HttpLifecycle() {
        listCompositeDisposable = new ListCompositeDisposable();
    }

    public void onHttpStart(Disposable disposable) {
        listCompositeDisposable.add(disposable);
    }

    public void onHttpFinish(Disposable disposable) {
        listCompositeDisposable.remove(disposable);
    }

    public void dispose() {
        listCompositeDisposable.clear();
    }

}
