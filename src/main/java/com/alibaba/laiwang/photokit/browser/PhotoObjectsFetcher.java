package com.alibaba.laiwang.photokit.browser;

import com.alibaba.wukong.Callback;

import java.io.Serializable;

/**
 * Source of the photos a browser or grid shows; it goes to the fragment in its arguments
 * ("photoList_fetcher"), hence Serializable. The callback may get progress answers before the last.
 */
public interface PhotoObjectsFetcher extends Serializable {

    void fetchPhotoObjects(Callback<PhotoFetcherResult> callback);
}
