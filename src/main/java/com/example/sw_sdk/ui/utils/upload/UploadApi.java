/*
 * Retrofit endpoint that posts a multipart body. The leading slash resolves the path from the host
 * root, so any path in the base URL is ignored.
 */
package com.example.sw_sdk.ui.utils.upload;

import io.reactivex.Single;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadApi {

    @POST("/fs/oss/upload")
    Single<UploadResult<UploadResultImage>> upload(@Body MultipartBody body);

}
