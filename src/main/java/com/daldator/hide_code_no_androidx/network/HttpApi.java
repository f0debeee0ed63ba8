/*
 * Retrofit declarations for the JSON endpoints. Each method posts a prebuilt body with a fixed
 * JSON Content-Type and sends the caller's app key in the x-app-key header. The host comes from
 * whichever client builds the proxy.
 */
package com.daldator.hide_code_no_androidx.network;

import com.daldator.hide_code_no_androidx.model.FocusResponseBean;
import com.daldator.hide_code_no_androidx.model.InitResponseBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HttpApi {
    @Headers("Content-Type: application/json")
    @POST("api/secure/router")
    Observable<InitResponseBean> routeRequest(
            @Header("x-app-key") String xAppKey,
            @Body RequestBody body);

    /**
     * Has the same path and headers as routeRequest; only the Java method name differs.
     */
    @Headers("Content-Type: application/json")
    @POST("api/secure/router")
    Observable<InitResponseBean> routeInitRequest(
            @Header("x-app-key") String xAppKey,
            @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("Autofocus/v9604/hb")
    Observable<FocusResponseBean> autofocusRequest(
            @Header("x-app-key") String xAppKey,
            @Body RequestBody body);


}
