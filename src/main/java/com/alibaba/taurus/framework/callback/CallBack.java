/*
 * Callback combining string failure and progress with typed success; progress is ignored.
 */
package com.alibaba.taurus.framework.callback;

public interface CallBack<T> extends FailCallBack<String, String>, ProgressCallBack<String>, SuccessCallBack<T> {
    @Override
    default void onProgress(String s) {

    }
}
