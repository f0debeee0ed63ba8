/*
 * Runs one request through RealInterceptorChain, either as a Runnable on a thread pool (run) or
 * directly on the caller's thread (executeSync). Each attempt takes a new "taurus_N" id from the
 * shared counter, sets it as the request's tag, proceeds through the chain and logs a FullLinkNode
 * with timing, attempt count and the server's Request-Id. A result coded RETRY_ACTION or
 * UPDATE_TIME makes the method call itself again, bounded by the attempt counter. The async path
 * posts results and cancellations to the main thread, and the setters, above all
 * setRequestCounter, must be called before either entry point.
 */
package com.alibaba.dinggov.taurus.network;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.network.R;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.taurus.network.callback.ResultServiceCallBack;
import com.alibaba.dinggov.taurus.network.fulllink.FullLinkNode;
import com.alibaba.dinggov.taurus.network.interceptor.RealInterceptorChain;
import com.alibaba.dinggov.taurus.network.result.Result;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkScheduler;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Api执行器：经拦截器链执行请求，返回重试码时重新执行，并通过回调返回结果。
 */

public class TaurusApiExecutor<T> implements ApiExecutorHandler, Runnable {
    private static final int INITIAL_ATTEMPT = 1;
    /**
     * Upper bound for run(): three attempts go through, and a fourth entry reports cancellation
     * instead of sending.
     */
    private static final int MAX_ATTEMPTS = 3;
    private static final String TAG = "TaurusApiExecutor";
    private AtomicInteger requestCounter;
    private BaseServiceCallBack<T> callback;
    private IRequest request;
    private NetworkScheduler scheduler;
    private String requestTag = null;
    /**
     * Volatile because cancel() is usually called on another thread than the pool thread running
     * run().
     */
    private volatile boolean cancelled = false;
    /**
     * Never reset, so one executor serves a single request and its retries.
     */
    private int attemptCount = 0;
    private ThreadPoolExecutor executor;

    TaurusApiExecutor(NetworkScheduler scheduler, IRequest request) {
        this.scheduler = scheduler;
        this.request = request;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public void setRequestCounter(AtomicInteger requestCounter) {
        this.requestCounter = requestCounter;
    }

    public void setCallback(BaseServiceCallBack<T> callback) {
        this.callback = callback;
    }

    public void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void run() {
        // The id is taken before the cancel check, so a cancelled or exhausted entry still
        // advances the shared counter.
        String requestId = "taurus_" + requestCounter.incrementAndGet();
        // Time from the request's creation until this attempt started, logged as waitTime.
        final long requestStart = System.currentTimeMillis() - request.getCreateTime();
        // Trace of a request that keeps returning a retry code: attemptCount goes 0 to 1, 1 to 2,
        // 2 to 3, and the fourth entry sees 3 >= 3 and posts CANCEL_SUCCESS to the callback.
        if (cancelled || (attemptCount >= MAX_ATTEMPTS)) {//取消，或者重试次数>=3
            postCancel();
            return;
        }
        request.setTag(requestId);
        attemptCount++;

        request.copy();

        // Each attempt builds a fresh chain starting at index 0, carrying the tag and this
        // executor.
        RealInterceptorChain interceptorChain = new RealInterceptorChain(request, requestTag, this, 0);
        //经拦截器链处理
        final IResult result = interceptorChain.proceed(request);

        FullLinkNode fullLinkNode = new FullLinkNode(requestId);
        fullLinkNode.isReqSync = false;
        fullLinkNode.url = request.getApi().getDomain();
        fullLinkNode.requestTimes = attemptCount;
        fullLinkNode.waitTime = requestStart;
        fullLinkNode.threadName = Thread.currentThread().getName();
        fullLinkNode.oneWayTime = System.currentTimeMillis() - request.getCreateTime();
        fullLinkNode.startRequestTime = request.getCreateTime();
        fullLinkNode.errorCode = result.getCode();
        fullLinkNode.errorMsg = result.getMessage();
        // The Request-Id header is copied only when the result carries headers; otherwise the
        // node's requestId stays unset.
        if (result.getHeaders() != null) {
            fullLinkNode.requestId = (String) result.getHeaders().get("Request-Id");
        }
        fullLinkNode.print();

        // A cancel that lands while the chain is running discards this result, and the callback
        // receives the cancellation instead.
        if (cancelled) {
            postCancel();
            return;
        }

        if (TextUtils.equals(result.getCode(), LocalErrorCode.RETRY_ACTION) ||
                TextUtils.equals(result.getCode(), LocalErrorCode.UPDATE_TIME)) {
            // Retries recurse on the same pool thread without delay; only the attempt limit above
            // ends the recursion.
            this.run();//返回重试码时重新执行
        } else {
            if (callback != null) {
                // Delivery is posted to the main handler so callbacks run on the UI thread; with
                // no callback the result is dropped after logging.
                ThreadPool.getMainHandler().post(() -> deliverResult(result));
            }
        }
    }

    private void deliverResult(IResult result) {
        // A ResultServiceCallBack gets onFinish for every result and onResult only on success,
        // both before onSuccess; callback is non-null here because run() posts only when it is
        // set.
        if (callback instanceof ResultServiceCallBack) {
            ((ResultServiceCallBack) callback).onFinish(result);
        }
        if (result.isSuccess()) {
            if (callback instanceof ResultServiceCallBack) {
                ((ResultServiceCallBack) callback).onResult(result);
            }
            callback.onSuccess(((T) result.getData()));
        } else {
            callback.onFailure(new BaseErrorMessage(result.getCode(), result.getMessage()));
        }
    }

    private void postCancel() {
        // Posted even when no callback is set; notifyCancel does the null check on the main
        // thread.
        ThreadPool.getMainHandler().post(() -> notifyCancel());
    }

    private void notifyCancel() {
        if (callback != null) {
            // Cancellation is reported through onFailure with the CANCEL_SUCCESS code and an empty
            // message.
            callback.onFailure(new BaseErrorMessage(LocalErrorCode.CANCEL_SUCCESS, ""));
        }
    }

    @Override
    public void cancel() {
        // If the executor is still queued, remove takes it out so run() never starts; if it is
        // already running, the flag is checked after the chain returns.
        cancelled = true;
        if (executor != null) {
            executor.remove(this);
        }
    }

    public IResult<T> executeSync() {
        // The check runs before the increment: the first call moves attemptCount 0 to 1, a retry
        // moves it 1 to 2, and a third call sees 2 > 1 and returns the retry-error result, so at
        // most two attempts are sent.
        if (attemptCount > INITIAL_ATTEMPT) {
            return createErrorResult(DinggovAppContext.getApplication().getString(R.string.response_tip_retry_error));
        }
        String requestId = "taurus_" + requestCounter.incrementAndGet();
        long requestStart = System.currentTimeMillis() - request.getCreateTime();
        attemptCount++;
        request.setTag(requestId);
        request.copy();

        RealInterceptorChain interceptorChain = new RealInterceptorChain(request, requestTag, this, 0);
        //处理完的结果
        final IResult result = interceptorChain.proceed(request);

        FullLinkNode fullLinkNode = new FullLinkNode(requestId);
        fullLinkNode.isReqSync = true;
        fullLinkNode.startRequestTime = request.getCreateTime();
        fullLinkNode.url = request.getApi().getDomain();
        fullLinkNode.requestTimes = attemptCount;
        fullLinkNode.waitTime = requestStart;
        fullLinkNode.threadName = Thread.currentThread().getName();
        fullLinkNode.oneWayTime = System.currentTimeMillis() - request.getCreateTime();
        fullLinkNode.errorCode = result.getCode();
        fullLinkNode.errorMsg = result.getMessage();
        if (result.getHeaders() != null) {
            fullLinkNode.requestId = (String) result.getHeaders().get("Request-Id");
        }
        fullLinkNode.print();
        if (TextUtils.equals(result.getCode(), LocalErrorCode.RETRY_ACTION) ||
                TextUtils.equals(result.getCode(), LocalErrorCode.UPDATE_TIME)) {
            // The recursive result is returned as is, so a later error or success replaces the
            // retry code.
            return this.executeSync();//返回重试码时继续重试
        }
        return result;
    }

    private IResult<T> createErrorResult(String message) {
        // A null or empty message is replaced with the default error tip; the code is always the
        // default error-code string resource.
        if (!StringUtil.isNotEmpty(message)) {
            message = DinggovAppContext.getApplication()
                    .getString(R.string.response_tip_error_default);
        }
        return Result.ofError(DinggovAppContext.getApplication().getString(R.string.response_code_error_default), message);
    }
}
