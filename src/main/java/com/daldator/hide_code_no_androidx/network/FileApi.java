/*
 * Retrofit declaration for one multipart POST to upload, relative to FileClient's base URL, with
 * the response left untyped.
 */
package com.daldator.hide_code_no_androidx.network;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FileApi {
    @POST("upload")
    Observable<Object> upload(
            @Body MultipartBody body);


}
