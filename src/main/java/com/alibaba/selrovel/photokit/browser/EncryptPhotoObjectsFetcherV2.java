package com.alibaba.selrovel.photokit.browser;

import java.util.List;

/** A fetcher whose items may each hold several photos. */
public interface EncryptPhotoObjectsFetcherV2<T> extends EncryptPhotoObjectsFetcher<T> {

    List<PhotoObject> getPhotoObjectList(T item);
}
