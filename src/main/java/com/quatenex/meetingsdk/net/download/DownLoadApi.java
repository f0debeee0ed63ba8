/*
 * Retrofit interface for streamed transfers: each method returns an Observable of the raw
 * ResponseBody, and the URL is supplied per call through @Url.
 */
package com.quatenex.meetingsdk.net.download;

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

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    @Streaming
    @POST
    Observable<ResponseBody> postDownload(@Url String url, @Body RequestBody body);

    /**
     * @param range    断点续传要下载的区间
     * @param fileUrl  文件路径 url
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadRange(@Header("RANGE") String range, @Url String fileUrl);


    @Streaming
    @POST
    Observable<ResponseBody> getParticipants(@Url String fileUrl);
}
