/*
 * NetworkService that splits a request's list params into batches of at most batchSize items,
 * sends the batches through a delegate service and merges their List results into one response.
 * splitRequest slices the lists, and createBatchObservables wraps each slice through
 * MultiNetWorkHelper. Observable.zip then waits for one response from every batch, and
 * mergeResponses concatenates them. The two async methods deliver the merged response on the
 * Android main thread, while sendSync blocks on a latch. strictMode decides whether one failed
 * batch fails the whole result or is merged around.
 */
package com.alibaba.taurus.user.core.network;

import android.util.Log;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.network.NetworkInterceptor;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MultiNetWorkListService implements NetworkService, ApiExecutorHandler {

    /**
     * Service that sends each batch; cancel(String) is forwarded to it.
     */
    private NetworkService delegate;
    /**
     * Latest async subscription, replaced by each sendAsync or sendAsyncWithCallback call;
     * cancel() disposes only this one.
     */
    private Disposable delegate2;
    /**
     * Items per batch for every list param. It must be positive, since splitRequest divides by it
     * and zero throws ArithmeticException.
     */
    private int batchSize;
    private boolean strictMode;

    public MultiNetWorkListService(NetWorkWrapper networkWrapper) {
        this.delegate = networkWrapper.getNetworkService();
        this.batchSize = networkWrapper.getPageSize();
        this.strictMode = networkWrapper.isStrictMode();
    }

    @Override
    public void addInterceptor(NetworkInterceptor networkInterceptor) {

    }

    @Override
    public void removeInterceptor(NetworkInterceptor networkInterceptor) {

    }

    @Override
    public <T> ApiExecutorHandler sendAsyncWithCallback(NetworkRequest networkRequest, Type aClass, ServiceCallBack<T> serviceCallBack) {
        List<Observable<BaseServiceResponse<T>>> responseObservables = createBatchObservables(delegate, networkRequest, aClass, batchSize);
        long old = System.currentTimeMillis();
        // zip emits once every batch has produced a response; in strict mode a batch error goes to
        // the error branch instead. old is taken before subscribing, so the logged cost covers the
        // whole fan-out and merge.
        delegate2 = Observable.zip(responseObservables, responseObjects -> mergeAsyncResults(responseObjects))
                .subscribeOn(MultiNetWorkHelper.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> notifyResult(serviceCallBack, old, response),
                        error -> notifyError(serviceCallBack, error)
                );
        return this;
    }

    private BaseServiceResponse mergeAsyncResults(Object[] responses) throws Exception {
        return mergeResponses(responses);
    }

    private static <T> void notifyResult(ServiceCallBack<T> serviceCallBack, long old, BaseServiceResponse<T> response) throws Exception {
        if (response.isSuccess()) {
            serviceCallBack.onSuccess(response.getResult());
        } else {
            // This callback type takes a BaseErrorMessage, so the response's error message is cast
            // to it.
            serviceCallBack.onError((BaseErrorMessage) response.getErrorMessage());
        }
        Log.d(MultiNetWorkListService.class.getSimpleName(), "list costTime ->" + (System.currentTimeMillis() - old));
    }

    private static void notifyError(ServiceCallBack serviceCallBack, Throwable error) throws Exception {
        // Thrown errors, such as a strict-mode batch failure, are reported with
        // ERROR_CODE_EXCEPTION and the throwable's message.
        serviceCallBack.onError(new BaseErrorMessage(MultiNetWorkHelper.ERROR_CODE_EXCEPTION, error.getMessage()));
    }

    @Override
    public <T> BaseServiceResponse<T> sendSync(NetworkRequest networkRequest, Type aClass) {
        List<Observable<BaseServiceResponse<T>>> responseObservables = createBatchObservables(delegate, networkRequest, aClass, batchSize);
        // Blocks the caller for at most TIMEOUT_SECONDS. On an interrupt it returns the fresh
        // response below unchanged, without a result; on a timeout or with no batches, a failed
        // response of its own.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        BaseServiceResponse<T> baseServiceResponse = new BaseServiceResponse<>();

        long old = System.currentTimeMillis();
        // The subscriber callbacks run on an executor thread and fill baseServiceResponse before
        // counting down. The latch makes those writes visible to this thread once await returns.
        Disposable syncSubscription = Observable
                .zip(responseObservables, responseObjects -> mergeSyncResults(responseObjects))
                .subscribeOn(MultiNetWorkHelper.getScheduler())
                .subscribe(
                        result -> copyResultAndCountDown(baseServiceResponse, old, countDownLatch, result),
                        throwable -> failAndCountDown(baseServiceResponse, countDownLatch, throwable)
                );

        try {
            // On timeout the load is disposed and a separate failed response is returned, so the
            // subscriber never touches the object handed to the caller.
            if (!countDownLatch.await(MultiNetWorkHelper.TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                syncSubscription.dispose();
                BaseServiceResponse<T> timeoutResponse = new BaseServiceResponse<>();
                timeoutResponse.setSuccess(false);
                timeoutResponse.setErrorMessage(new BaseErrorMessage(MultiNetWorkHelper.ERROR_CODE_EXCEPTION, "list load timed out"));
                return timeoutResponse;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return baseServiceResponse;
    }

    private BaseServiceResponse mergeSyncResults(Object[] responses) throws Exception {
        return mergeResponses(responses);
    }

    private static <T> void copyResultAndCountDown(
            BaseServiceResponse<T> baseServiceResponse,
            long old,
            CountDownLatch countDownLatch,
            BaseServiceResponse<T> result
    ) throws Exception {
        baseServiceResponse.setSuccess(result.isSuccess());
        baseServiceResponse.setResult(result.getResult());
        baseServiceResponse.setErrorMessage(result.getErrorMessage());
        Log.d(MultiNetWorkListService.class.getSimpleName(), "list costTime ->" + (System.currentTimeMillis() - old));
        // countDown comes last so the waiting caller sees a fully copied response.
        countDownLatch.countDown();
    }

    private static <T> void failAndCountDown(
            BaseServiceResponse<T> baseServiceResponse,
            CountDownLatch countDownLatch,
            Throwable throwable) throws Exception {
        baseServiceResponse.setSuccess(false);
        baseServiceResponse.setErrorMessage(new BaseErrorMessage(MultiNetWorkHelper.ERROR_CODE_EXCEPTION, throwable.getMessage()));
        countDownLatch.countDown();
    }

    @Override
    public <T> ApiExecutorHandler sendAsync(
            NetworkRequest networkRequest,
            Type aClass,
            BaseServiceCallBack<T> baseServiceCallBack
    ) {
        // Same batching and merge as sendAsyncWithCallback, for the BaseServiceCallBack interface;
        // this call also overwrites delegate2.
        List<Observable<BaseServiceResponse<T>>> responseObservables = createBatchObservables(delegate, networkRequest, aClass, batchSize);
        long old = System.currentTimeMillis();
        delegate2 = Observable.zip(responseObservables, responseObjects -> mergeCallbackResults(responseObjects))
                .subscribeOn(MultiNetWorkHelper.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> notifyCallbackResult(baseServiceCallBack, old, response),
                        error -> notifyCallbackError(baseServiceCallBack, error)
                );
        return this;
    }

    private BaseServiceResponse mergeCallbackResults(Object[] responses) throws Exception {
        return mergeResponses(responses);
    }

    private static <T> void notifyCallbackResult(BaseServiceCallBack<T> baseServiceCallBack, long old, BaseServiceResponse<T> response) throws Exception {
        if (response.isSuccess()) {
            baseServiceCallBack.onSuccess(response.getResult());
        } else {
            // Unlike notifyResult, the error message is passed through without a cast.
            baseServiceCallBack.onError(response.getErrorMessage());
        }
        Log.d(MultiNetWorkListService.class.getSimpleName(), "list costTime ->" + (System.currentTimeMillis() - old));
    }

    private static void notifyCallbackError(BaseServiceCallBack baseServiceCallBack, Throwable error) throws Exception {
        baseServiceCallBack.onError(new BaseErrorMessage(MultiNetWorkHelper.ERROR_CODE_EXCEPTION, error.getMessage()));
    }


    @Override
    public void cancel(String s) {
        // Forwards the string to the delegate; each batch request carries the original request's
        // tag, since toBuilder copies it.
        delegate.cancel(s);
    }

    @Override
    public void cancel() {
        //订阅可能尚未创建，需判空
        if (delegate2 != null) {
            delegate2.dispose();
        }
    }

    private <T> List<Observable<BaseServiceResponse<T>>> createBatchObservables(
            NetworkService delegate,
            NetworkRequest networkRequest,
            Type aClass,
            int batchSize
    ) {


        List<NetworkRequest.Builder> requests = splitRequest(networkRequest, aClass, batchSize);

        List<Observable<BaseServiceResponse<T>>> batchObservables = new ArrayList<>();

        Iterator<NetworkRequest.Builder> iterator = requests.iterator();
        while (iterator.hasNext()) {
            NetworkRequest.Builder builder = iterator.next();
            // Each observable is cold, so building it sends nothing until zip subscribes. The list
            // keeps batch order, and zip hands mergeResponses the responses in slice order.
            Observable<BaseServiceResponse<T>> baseServiceResponseObservable = MultiNetWorkHelper.createResponseObservable(delegate, builder.build(), aClass, strictMode);
            batchObservables.add(baseServiceResponseObservable);
        }

        return batchObservables;
    }

    private List<NetworkRequest.Builder> splitRequest(NetworkRequest networkRequest, Type aClass, int batchSize) {
        List<NetworkRequest.Builder> requests = new ArrayList<>();
        Map<String, List<String>> params = networkRequest.getMultiParams();

        // The longest list decides the batch count, and shorter lists drop out of later batches.
        int maxListSize = 0;
        Iterator<Map.Entry<String, List<String>>> iterator = params.entrySet().iterator();
        Map.Entry<String, List<String>> next;
        while (iterator.hasNext()) {
            next = iterator.next();
            maxListSize = Math.max(maxListSize, next.getValue().size());
        }

        // Ceiling division. Example: a longest list of 25 with batchSize 10 gives 2 + 1 = 3
        // batches, and 20 gives exactly 2; no list params gives 0 batches.
        int batchCount = maxListSize / batchSize + (maxListSize % batchSize == 0 ? 0 : 1);

        for (int i = 0; i < batchCount; i++) {
            // Every batch starts from the same plain params and settings, without any list params.
            NetworkRequest.Builder builder = MultiNetWorkHelper.toBuilder(networkRequest);

            iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                next = iterator.next();
                List<String> value = next.getValue();

                // Example with batchSize 10: a 12-item list gives items 0 to 9 to batch 0 and
                // items 10 and 11 to batch 1, and is left out of batch 2 because 12 <= 20.
                if (value.size() <= i * batchSize) {
                    continue;
                }
                // subList returns a view over the original list, not a copy.
                builder.addMultiParam(next.getKey(), value.subList(i * batchSize, Math.min((i + 1) * batchSize, value.size())));
            }

            requests.add(builder);
        }
        return requests;
    }

    /**
     * Walks the responses in batch order. A failed batch, or a successful one whose result is null
     * or not a List, overwrites errorMessage, so the last such message wins; in strict mode it
     * also sets success to false. The first List result sets success to true and becomes the
     * merged result, and later Lists are appended to it. Example in non-strict mode: batches
     * [a,b], a failure and [c] merge to success with [a,b,c], carrying the failed batch's error
     * message.
     */
    private <T> BaseServiceResponse<T> mergeResponses(Object[] responses) {
        BaseServiceResponse<T> result = new BaseServiceResponse<>();

        for (Object response : responses) {
            BaseServiceResponse<T> response1 = (BaseServiceResponse<T>) response;


            if (!response1.isSuccess()) {
                if (strictMode) {
                    result.setSuccess(false);
                }
                result.setErrorMessage(response1.getErrorMessage());
            } else {
                if (((response1.getResult() == null) || !(response1.getResult() instanceof List))) {//按照约定返回的数据一定要是list
                    if (strictMode) {
                        result.setSuccess(false);
                    }
                    result.setErrorMessage(new BaseErrorMessage(MultiNetWorkHelper.ERROR_CODE_NULL_RESPONSE, "response is null or type is not List"));
                } else {
                    // A null merged result means no List has been stored yet, so this batch's list
                    // becomes the merged one.
                    if (result.getResult() == null) {
                        result.setSuccess(true);
                        result.setResult(response1.getResult());
                    } else {
                        ((List) result.getResult()).addAll((List) response1.getResult());
                    }
                }
            }
        }
        return result;
    }
}
