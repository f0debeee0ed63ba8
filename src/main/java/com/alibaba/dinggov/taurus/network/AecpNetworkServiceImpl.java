/*
 * Turns the app's NetworkRequest into a gateway request and runs it through TaurusApiExecutor,
 * either queued on the injected thread pool with a callback or on the calling thread with a
 * returned response. buildApi chooses the Api factory from the HTTP method and parameter type,
 * then attaches the gateway parameter builder and a result parser chosen by the declared result
 * type. The constructor registers three built-in interceptors in the process-wide
 * InterceptorManager, and the connect interceptor receives the same scheduler that cancel()
 * forwards tags to. All executors created here share one AtomicInteger, so request ids run
 * "taurus_1", "taurus_2" and so on per service instance.
 */
package com.alibaba.dinggov.taurus.network;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.taurus.network.impl.networksdk.NetWorkScheduler;
import com.alibaba.dinggov.taurus.network.interceptor.CacheInterceptor;
import com.alibaba.dinggov.taurus.network.interceptor.ConnectInterceptor;
import com.alibaba.dinggov.taurus.network.interceptor.InvalidInterceptor;
import com.alibaba.dinggov.taurus.network.request.AecpGatewayParamBuilder;
import com.alibaba.dinggov.taurus.network.request.AecpGatewayRequest;
import com.alibaba.dinggov.taurus.network.result.AecpGatewayListResultParse;
import com.alibaba.dinggov.taurus.network.result.AecpGatewayPageListResultParse;
import com.alibaba.dinggov.taurus.network.result.AecpGatewayResultParse;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkInterceptor;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import java.lang.reflect.Type;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class AecpNetworkServiceImpl implements NetworkService {
    private final ThreadPoolExecutor threadPool;
    private final NetWorkScheduler scheduler = new NetWorkScheduler();
    /**
     * Handed to every executor, which increments it once per attempt to build that attempt's
     * "taurus_N" id.
     */
    AtomicInteger requestCounter;


    /**
     * The interceptor list is static, so these three are appended after any interceptors already
     * registered, while addInterceptor below places caller interceptors ahead of them at index 0.
     */
    public AecpNetworkServiceImpl(ThreadPoolExecutor threadPool) {
        this.threadPool = threadPool;
        requestCounter = new AtomicInteger();
        //init interceptors
        InterceptorManager.addInterceptor(new CacheInterceptor());
        InterceptorManager.addInterceptor(new InvalidInterceptor());
        InterceptorManager.addInterceptor(new ConnectInterceptor(scheduler));
    }

    /**
     * 异步
     *
     * @param request      请求
     * @param responseType 请求响应类型
     * @param callback     回调
     * @param <T>          泛型类型
     * @return Api执行器
     */
    @Override
    public <T> ApiExecutorHandler sendAsync(NetworkRequest request, Type responseType, BaseServiceCallBack<T> callback) {
        // Setting the tag, pool and callback on the executor before it is queued matters, because
        // run() may start on a pool thread as soon as execute is called.
        AecpGatewayRequest tmpRequest =
                AecpGatewayRequest.create(buildApi(request, responseType))
                        .addHeaders(request.getHeaders()) //请求头
                        .setIncludeKeys(request.getParamNames())
                        .setCacheTimeout(request.getConnectTimeout())//请求连接时间
                        .setSkipSignature(request.isUseCache())  //是否使用缓存数据
                        .setAuthOverride(request.isEncrypted()) //是否加密
                        .setRequestTimeout(System.currentTimeMillis())//发请求时间
                        .setOperation(request.getServiceName())//操作名称
                        .addParams(request.getParams())//请求参数
                        .setNoAuth(request.isDebug());

        tmpRequest.setSignatureBuilder(request.getSignatureBuilder());//设置签名建造器

        // The scheduler passed here is the one cancel(String) uses, so a later cancel by tag
        // reaches requests started from this instance.
        TaurusApiExecutor<T> executor = new TaurusApiExecutor<T>(scheduler, tmpRequest);//创建Api执行器
        //设置请求标记
        executor.setRequestTag(request.getTag());//执行器执行请求标记
        executor.setExecutor(threadPool);//执行线程池
        executor.setCallback(callback);

        //为请求ID做准备
        executor.setRequestCounter(requestCounter);
        // The executor is returned as the handle; calling its cancel() before a pool thread picks
        // it up removes it from the queue.
        threadPool.execute(executor);

        return executor;
    }

    /**
     * 异步
     *
     * @param request      请求
     * @param responseType 请求响应类型
     * @param callback     回调
     * @param <T>          泛型类型
     * @return Api执行器
     */
    @Override
    public <T> ApiExecutorHandler sendAsyncWithCallback(NetworkRequest request, Type responseType, ServiceCallBack<T> callback) {
        // Same pipeline as sendAsync; only the declared callback type differs, and the executor
        // receives it through the same setCallback.
        AecpGatewayRequest tmpRequest =
                AecpGatewayRequest.create(buildApi(request, responseType))
                        .addHeaders(request.getHeaders()) //请求头
                        .setIncludeKeys(request.getParamNames())
                        .setCacheTimeout(request.getConnectTimeout())//请求连接时间
                        .setAuthOverride(request.isEncrypted()) //是否加密
                        .setSkipSignature(request.isUseCache()) //是否使用缓存数据
                        .setRequestTimeout(System.currentTimeMillis()) //发请求时间
                        .setOperation(request.getServiceName())//操作名称
                        .addParams(request.getParams()) //添加请求参数
                        .setNoAuth(request.isDebug());

        tmpRequest.setSignatureBuilder(request.getSignatureBuilder());//设置签名建造器

        TaurusApiExecutor<T> executor = new TaurusApiExecutor<T>(scheduler, tmpRequest);

        //设置请求标记
        executor.setRequestTag(request.getTag());//执行器执行请求标记
        executor.setExecutor(threadPool);//执行线程池
        executor.setCallback(callback);

        //为请求ID做准备
        executor.setRequestCounter(requestCounter);
        threadPool.execute(executor);

        return executor;
    }

    /**
     * 同步
     *
     * @param request      请求
     * @param responseType 请求响应类型
     * @param <T>          泛型类型
     * @return 返回结果
     */
    @Override
    public <T> BaseServiceResponse<T> sendSync(NetworkRequest request, Type responseType) {
        // Debug builds fail fast on the main thread; release builds only log the path and still
        // block that thread for the whole request, retries included.
        if (Looper.myLooper() == Looper.getMainLooper()) {//判断当前线程是不是UI线程
            if (DinggovAppContext.isDebug()) {
                throw new RuntimeException(request.getPath() + " 网络请求不能在主线程");
            } else {
                NetworkLogger.logMessage("sendRequestSync", request.getPath() + " 网络请求不能在主线程");
            }
        }
        AecpGatewayRequest result = AecpGatewayRequest.create(buildApi(request, responseType))
                .addHeaders(request.getHeaders()) //请求头
                .setCacheTimeout(request.getConnectTimeout())
                .setIncludeKeys(request.getParamNames())
                .setAuthOverride(request.isEncrypted()) //是否加密
                .setRequestTimeout(System.currentTimeMillis())//发请求时间
                .setOperation(request.getServiceName())//操作类型
                .addParams(request.getParams()) //添加参数
                .setNoAuth(request.isDebug());

        // No tag, callback or pool is set, because executeSync runs the interceptor chain on the
        // calling thread and returns its result directly.
        TaurusApiExecutor<T> executor = new TaurusApiExecutor<T>(scheduler, result);

        executor.setRequestCounter(requestCounter);

        IResult<T> executeResult = executor.executeSync();

        // Success wraps the parsed data with the success flag set; any other result, including an
        // exhausted retry, becomes a BaseErrorMessage carrying the result's code and message.
        if (executeResult.isSuccess()) {
            BaseServiceResponse response = new BaseServiceResponse(executeResult.getData());
            response.setSuccess(true);
            return response;
        } else {
            return new BaseServiceResponse(new BaseErrorMessage(executeResult.getCode(), executeResult.getMessage()));
        }
    }

    /**
     * 创建Api
     *
     * @param request      请求
     * @param responseType 请求响应类型
     */
    private Api buildApi(NetworkRequest request, Type responseType) {
        Api api;
        // Order matters: a "GET" method wins whatever the parameter type, so GET plus "json" still
        // builds a query-style Api, and only non-GET requests look at "json" or "file". A null or
        // unknown parameter type falls through to a form post.
        if (TextUtils.equals(request.getMethod(), "GET")) {//1.判断URL请求类型
            api = Api.get(request.getPath(), responseType);
        } else if (TextUtils.equals("json", request.getParamType())) {//2.判断参数类型
            api = Api.postJson(request.getPath(), responseType);
        } else if (TextUtils.equals("file", request.getParamType())) {//3.判断参数类型
            api = Api.upload(request.getPath(), responseType);
        } else {
            api = Api.post(request.getPath(), responseType);
        }
        // setBaseUrl ignores null or empty values, so the Api then keeps the default it read from
        // NetworkConfigs when it was created.
        api.setBaseUrl(request.getBaseUrl())
                .setCacheable(request.isForceRefresh())
                .setParamBuilder(new AecpGatewayParamBuilder())
                .setGzipEnabled(request.isEncrypted())
                .setRetryEnabled(request.isEnabled())
                .setResultParse(new AecpGatewayResultParse());
        // AecpGatewayResultParse is the default and is replaced only when the result type is
        // exactly "List" or "PageList"; the comparison is case-sensitive.
        if ("List".equals(request.getResultType())) {
            api.setResultParse(new AecpGatewayListResultParse());
        } else if ("PageList".equals(request.getResultType())) {
            api.setResultParse(new AecpGatewayPageListResultParse());
        }

        return api;
    }

    @Override
    public void cancel(String requestTag) {
        // The tag is the one set through executor.setRequestTag; requests sent without a tag
        // cannot be matched here.
        scheduler.cancelByKey(requestTag);
    }

    @Override
    public void addInterceptor(NetworkInterceptor interceptor) {
        // Null is ignored; a non-null interceptor goes to index 0 unless an equal one is already
        // registered, so the most recently added one sits first.
        if (interceptor != null) {
            InterceptorManager.addInterceptorFirst(interceptor);
        }
    }

    @Override
    public void removeInterceptor(NetworkInterceptor interceptor) {
        InterceptorManager.removeInterceptor(interceptor);
    }

}
