package com.alibaba.android.encrypt.sdk;

/** A Callback of a call that downloads, told also how many bytes are done so far. */
public interface ProgressCallback<T> extends Callback<T> {

    /** Bytes done of the download so far, and its total (-1 when the server gives none). */
    void notifyDownloadProgress(long current, long total);
}
