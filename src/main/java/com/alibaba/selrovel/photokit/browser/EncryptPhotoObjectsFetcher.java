package com.alibaba.selrovel.photokit.browser;

import com.alibaba.wukong.Callback;

import java.io.Serializable;
import java.util.List;

/**
 * Source of the items (messages) whose photos a browser for encrypted chats shows: it lists them,
 * gives each one's photo, and fetches (decrypts) a photo's file. It goes to the browser in the
 * fragment's arguments ("photoList_fetcher"), hence Serializable.
 */
public interface EncryptPhotoObjectsFetcher<T> extends Serializable {

    /** Lists the items to show; the callback may be called again with more. */
    void fetchPhotoObjects(Callback<List<T>> callback);

    /** The photo of item, with its file at localPath when that is known; null when it has none. */
    PhotoObject getPhotoObject(T item, String localPath);

    /** Fetches the local file of item's photo and hands its path (url) to callback. */
    void getPhotoUrl(T item, Callback<String> callback);

    /** Stops a fetch started for item. */
    void cancelGet(T item);
}
