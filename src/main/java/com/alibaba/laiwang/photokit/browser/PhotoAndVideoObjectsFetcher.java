package com.alibaba.laiwang.photokit.browser;

import com.alibaba.wukong.Callback;

/** A fetcher that can list videos along with the photos. */
public interface PhotoAndVideoObjectsFetcher extends PhotoObjectsFetcher {

    void fetchPhotoAndVideoObjects(Callback<PhotoFetcherResult> callback);
}
