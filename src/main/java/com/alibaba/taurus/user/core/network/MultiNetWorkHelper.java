/*
 * Builds the per-batch RxJava pieces used for list requests. Each batch becomes an Observable that
 * runs the delegate's blocking sendSync on the shared task executor and emits its one response. In
 * non-strict mode a failed batch is turned into an unsuccessful response instead of an error, so a
 * zip over all batches still yields a merged result. The builder helpers rebuild a NetworkRequest
 * without its list params, so each batch can carry its own slice of them.
 */
package com.alibaba.taurus.user.core.network;

import android.util.Log;

import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.task.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiNetWorkHelper {

    /**
     * MultiNetWorkListService puts the first code into merged error messages when a batch result
     * is null or not a List, and the second for thrown errors and timeouts.
     */
    public static final String ERROR_CODE_NULL_RESPONSE = "10001";
    public static final String ERROR_CODE_EXCEPTION = "10002";

    /**
     * Upper bound, in seconds, on how long MultiNetWorkListService.sendSync waits for all batches.
     */
    public static final int TIMEOUT_SECONDS = 15;

    public static <T> Observable<BaseServiceResponse<T>> createResponseObservable(
            NetworkService delegate,
            NetworkRequest networkRequest,
            Type aClass,
            boolean strictMode
    ) {
        // Nothing is sent until subscription, and each subscription runs its own sendSync call. An
        // exception thrown from emitResponse reaches subscribers as onError.
        Observable<BaseServiceResponse<T>> responseObservable = Observable.<BaseServiceResponse<T>>create(
                emitter -> emitResponse(delegate, networkRequest, aClass, emitter)
        ).subscribeOn(getScheduler());

        if (!strictMode) {
            //非严格模式时遇到网络错误后返回一个错误标识的response给上游，这样能合并整体结果
            responseObservable = responseObservable.onErrorReturn(MultiNetWorkHelper::errorResponse);
        }
        return responseObservable;
    }

    private static <T> void emitResponse(
            NetworkService delegate,
            NetworkRequest networkRequest,
            Type aClass,
            ObservableEmitter<BaseServiceResponse<T>> emitter
    ) throws Exception {
        // sendSync blocks this executor thread until the delegate answers; its response, even an
        // unsuccessful one, is emitted as is.
        BaseServiceResponse<T> response = delegate.sendSync(networkRequest, aClass);
        Log.d(MultiNetWorkHelper.class.getSimpleName(), "thread -> " + Thread.currentThread().getName());
        emitter.onNext(response);
    }

    private static <T> BaseServiceResponse<T> errorResponse(Throwable throwable) throws Exception {
        // The throwable is dropped: this response only has success set to false, and no error
        // message is set here.
        BaseServiceResponse<T> response = new BaseServiceResponse<>();
        response.setSuccess(false);
        return response;
    }

    public static Scheduler getScheduler() {
        // Wraps the app's shared executor in a new RxJava Scheduler on each call, so batches run
        // in parallel only as far as that executor's threads allow.
        return io.reactivex.schedulers.Schedulers.from(Schedulers.getInstance().getExecutor());
    }

    /**
     * Copies the settings and plain params only. List params (the request's multi params) are not
     * copied: toBuilderWithListParams adds them, and the batch split adds per-batch slices instead.
     */
    public static NetworkRequest.Builder toBuilder(NetworkRequest request) {
        // The copy constructor takes baseUrl, path, params, headers, method and version; the list
        // params' values are among the params, so they are taken out again.
        NetworkRequest.Builder builder = new NetworkRequest.Builder(request);
        for (String key : request.getMultiParams().keySet()) {
            builder.removeParam(key);
        }
        builder.setServiceName(request.getServiceName())
                .setTag(request.getTag())
                .setResultType(request.getResultType())
                .setParamType(request.getParamType())
                .setConnectTimeout(request.getConnectTimeout())
                .setReadTimeout(request.getReadTimeout())
                .setEncrypted(request.isEncrypted())
                .setSignatureBuilder(request.getSignatureBuilder());
        return builder;
    }

    public static NetworkRequest.Builder toBuilderWithListParams(NetworkRequest request) {
        NetworkRequest.Builder builder = toBuilder(request);
        addListParams(builder, request.getMultiParams());
        return builder;
    }

    /**
     * Adds every entry of params to the builder in the map's iteration order; an empty map adds
     * nothing.
     */
    public static void addParams(NetworkRequest.Builder builder, Map<String, String> params) {
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        Map.Entry<String, String> next;
        while (iterator.hasNext()) {
            next = iterator.next();
            builder.addParam(next.getKey(), next.getValue());
        }
    }

    /**
     * Adds each list under its key as a multi param, unsplit.
     */
    public static void addListParams(NetworkRequest.Builder builder, Map<String, List<String>> params) {
        Iterator<Map.Entry<String, List<String>>> iterator = params.entrySet().iterator();
        Map.Entry<String, List<String>> next;
        while (iterator.hasNext()) {
            next = iterator.next();
            builder.addMultiParam(next.getKey(), next.getValue());
        }
    }
}
