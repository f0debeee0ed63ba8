/*
 * Unwraps an upload result into its data. An unsuccessful result becomes a ResponseException that
 * carries the server's code and message, so it arrives at the observer's onError.
 */
package com.example.sw_sdk.ui.utils.upload;

import io.reactivex.functions.Function;

public class MapUpLoadFunction<T> implements Function<UploadResult<T>, T> {

    @Override
    public T apply(UploadResult<T> uploadResult) {
        if (!uploadResult.isSuccess())
            throw new ResponseException(uploadResult.getCode(), uploadResult.getMessage());
        return uploadResult.getData();
    }
}
