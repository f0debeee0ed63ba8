// Stand-in for the maker's priberio NetCallback: the answer of one SDK server request
package com.priberio.lib.net.callback;

import io.reactivex.disposables.Disposable;

public interface NetCallback {
    void onSubscribe(Disposable d);

    void onResponse(String dataJson);

    void onError(Throwable e);
}
