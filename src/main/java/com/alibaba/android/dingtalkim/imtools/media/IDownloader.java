/*
 * Contract for a download that reports its typed result through a Callback.
 */
package com.alibaba.android.dingtalkim.imtools.media;

import com.alibaba.wukong.Callback;

public interface IDownloader<T> {
    void download(Callback<T> callback);
}
