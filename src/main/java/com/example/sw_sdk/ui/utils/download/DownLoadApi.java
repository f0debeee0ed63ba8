/*
 * Retrofit declarations that stream a file as an RxJava Observable of the raw response body, by
 * GET, by ranged GET or by POST, with the full URL given on each call.
 */
package com.example.sw_sdk.ui.utils.download;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadApi {
    /**
     * 用 get 方式下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String fileUrl);

    /**
     * The range string is sent as-is as the Range header; for example, "bytes=1024-" asks for
     * everything from byte 1024 onward.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadRange(@Header("RANGE") String range, @Url String fileUrl);

    /**
     * 用 post 方式下载。@Url 会替换实际的请求地址
     */
    @Streaming
    @POST
    Observable<ResponseBody> postDownload(@Url String url, @Body RequestBody jsonBody);
}
