package com.alibaba.wukong;

/**
 * Result of an asynchronous engine call: one onSuccess or one onException, with onProgress
 * calls before either while the job runs.
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onException(String code, String reason);

    void onProgress(T data, int progress);
}
