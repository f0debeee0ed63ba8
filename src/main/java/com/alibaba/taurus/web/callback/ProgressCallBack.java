/*
 * Generic callback that receives intermediate progress bodies of type T, one per call.
 */
package com.alibaba.taurus.web.callback;

public interface ProgressCallBack<T> {

    void onProgress(T body);
}
