package com.alibaba.laiwang.photokit.browser;


import com.alibaba.selrovel.photokit.browser.PhotoObject;
/** One answer of a PhotoObjectsFetcher: the photos to show and the one to open (-1: none given). */
public class PhotoFetcherResult {
    public PhotoObject[] objects;
    public int curIndex = -1;
}
