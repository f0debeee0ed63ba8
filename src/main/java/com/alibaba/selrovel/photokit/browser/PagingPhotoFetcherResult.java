/*
 * Carries a wrappers array and an index, which the constructor sets to INVALID_INDEX (-1).
 */
package com.alibaba.selrovel.photokit.browser;

public class PagingPhotoFetcherResult {
    public static final int INVALID_INDEX = -1;

    public PhotoObjectWrapper [] wrappers;
    public int index;

    public PagingPhotoFetcherResult() {
        index = INVALID_INDEX;
    }
}
