package com.alibaba.doraemon.request;

import java.io.InputStream;

/** Gets the data of a load as a stream, or why it failed. */
public interface RequestDataCallback {
    void onLoadSuccess(InputStream inputStream);

    void onLoadFailed(String code, String description);

    void onLoadProgress(long total, long current);
}
