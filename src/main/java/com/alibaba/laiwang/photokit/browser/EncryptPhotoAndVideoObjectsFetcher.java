package com.alibaba.laiwang.photokit.browser;

import com.alibaba.wukong.Callback;

import java.util.List;

/** A fetcher that can list videos along with the photos. */
public interface EncryptPhotoAndVideoObjectsFetcher<T> extends EncryptPhotoObjectsFetcher<T> {

    void fetchPhotoAndVideoObjects(Callback<List<T>> callback);
}
