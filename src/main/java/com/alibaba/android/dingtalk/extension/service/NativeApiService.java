/*
 * Plugin contract registered under "open_nativeApiService". registerApi maps API names to
 * OpenApiModule classes, and ApiRequest calls are served either synchronously with a returned
 * ApiResponse or asynchronously through an ApiCallback.
 */
package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("open_nativeApiService")
public abstract class NativeApiService extends OpenService {


    /**
     * 注册 OpenAPI Module，apiName 表示api的名字，cls 为具体实现对应的类
     */
    public abstract boolean registerApi(String apiName, Class<? extends OpenApiModule> cls);



    /**
     * 同步调用
     *
     * @param request 请求内容（包括api名字以及传参）
     */
    public abstract ApiResponse invoke(ApiRequest request);

    /**
     * 异步调用
     *
     * @param request  请求内容（包括api名字以及传参）
     * @param callback 返回结果的回调
     */
    public abstract void invokeAsync(ApiRequest request, ApiCallback<ApiResponse> callback);

}
