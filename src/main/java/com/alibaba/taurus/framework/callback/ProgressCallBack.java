/*
 * Callback receiving a progress update of a caller-chosen type.
 */
package com.alibaba.taurus.framework.callback;

public interface ProgressCallBack<T> {
    void onProgress(T msg);
}
