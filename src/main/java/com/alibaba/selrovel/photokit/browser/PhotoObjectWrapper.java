package com.alibaba.selrovel.photokit.browser;

/** One picture of a page that the paging photo fetcher hands back (PagingPhotoFetcherResult). */
public class PhotoObjectWrapper {
    public PhotoObject photoObject;
}
