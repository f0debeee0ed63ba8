package com.alibaba.laiwang.photokit.browser;


import com.alibaba.selrovel.photokit.browser.PhotoObject;
/**
 * The laiwang photo kit's name for
 * {@link com.alibaba.selrovel.photokit.browser.EncryptPhotoObjectsFetcher}; its photos are the
 * kit's {@link PhotoObject}.
 */
public interface EncryptPhotoObjectsFetcher<T> extends com.alibaba.selrovel.photokit.browser.EncryptPhotoObjectsFetcher<T> {

    @Override
    PhotoObject getPhotoObject(T item, String localPath);
}
