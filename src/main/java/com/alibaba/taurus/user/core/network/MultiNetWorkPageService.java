/*
 * Loads every page of a paged API and returns them as one response. Each send method rewrites the
 * request to ask for page 1 at the configured page size and sends it through the wrapped service.
 * checkAndFetchPages then reads the first page's PageResult and decides whether more pages are
 * needed. If they are, fetchRemainingPages requests pages 2..N in parallel and mergePages appends
 * their items onto the first page's list. Results are observed on the Android main thread and
 * either passed to a callback or, in sendSync, copied into a response the caller waits for.
 */
package com.alibaba.taurus.user.core.network;

import android.util.Log;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.network.NetworkInterceptor;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MultiNetWorkPageService implements ApiExecutorHandler, NetworkService {
    /**
     * Sends each single-page request; every page, including the first, goes through it via
     * MultiNetWorkHelper.createResponseObservable.
     */
    private NetworkService networkService;

    private int pageSize;
    private String pageNoParam;
    private String pageSizeParam;
    /**
     * Only the latest send call's subscription is kept here, because each send overwrites it;
     * cancel() therefore disposes only that one.
     */
    private Disposable subscription;

    /**
     * Passed to the helper for every page request and consulted by mergePages when a later page
     * fails.
     */
    private boolean strictMode;


    /**
     * The wrapper getters fill in defaults, so unset values arrive here as page size 100 and
     * parameter names pageNo and pageSize.
     */
    public MultiNetWorkPageService(NetWorkWrapper wrapper) {
        this.networkService = wrapper.getNetworkService();
        this.pageSize = wrapper.getPageSize();
        this.pageNoParam = wrapper.getPageNoParam();
        this.pageSizeParam = wrapper.getPageSizeParam();
        this.strictMode = wrapper.isStrictMode();
    }

    @Override
    public <T> ApiExecutorHandler sendAsyncWithCallback(final NetworkRequest request, Type type, final ServiceCallBack<T> callBack) {
        // Page 1 is always fetched first, because its totalCount and hasMore decide how many more
        // requests follow.
        NetworkRequest.Builder builder = MultiNetWorkHelper.toBuilderWithListParams(request);
        builder.replaceParam(pageSizeParam, String.valueOf(pageSize));
        builder.replaceParam(pageNoParam, "1");
        final long start = System.currentTimeMillis();
        // flatMap replaces the first-page response with either itself or the merged response of
        // all pages.
        Observable<BaseServiceResponse> multiResultObservable = MultiNetWorkHelper.createResponseObservable(networkService, builder.build(), type,strictMode)
                .flatMap(new Function<BaseServiceResponse, Observable<BaseServiceResponse>>() {
                    @Override
                    public Observable<BaseServiceResponse> apply(BaseServiceResponse baseServiceResponse) throws Exception {
                        Log.d("MultiNetWorkPageService", "firstPage costTime ->" + (System.currentTimeMillis() - start));
                        return checkAndFetchPages(baseServiceResponse, request, type);
                    }
                });

        // observeOn makes both consumers, and so the caller's callback, run on the Android main
        // thread.
        subscription = multiResultObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseServiceResponse response = (BaseServiceResponse) o;
                        // In non-strict mode a merged response can report success while still
                        // carrying the error message of a failed page.
                        if (response.isSuccess()) {
                            callBack.onSuccess((T) response.getData());
                        } else {
                            callBack.onFailure((BaseErrorMessage) response.getErrorMessage());
                        }
                        Log.d("MultiNetWorkPageService", "multiPage costTime ->" + (System.currentTimeMillis() - start));
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        // A stream error, such as a page request that throws, becomes a failure
                        // with code 10002 and the throwable's message.
                        callBack.onFailure(new BaseErrorMessage("10002", ((Throwable) throwable).getMessage()));
                    }
                });
        return this;
    }

    // Blocks the calling thread for at most 15 seconds while all pages are loaded.
    @Override
    public <T> BaseServiceResponse<T> sendSync(final NetworkRequest request, Type type) {
        NetworkRequest.Builder builder = MultiNetWorkHelper.toBuilderWithListParams(request);
        builder.replaceParam(pageSizeParam, String.valueOf(pageSize));
        builder.replaceParam(pageNoParam, "1");
        // The subscriber fills this object, and the same object is returned to the caller when the
        // latch opens in time.
        final BaseServiceResponse baseServiceResponse = new BaseServiceResponse<T>();
        // Counted down once by whichever consumer runs first, success or error, which releases the
        // waiting thread.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final long start = System.currentTimeMillis();

        Observable<BaseServiceResponse> multiResultObservable = MultiNetWorkHelper.createResponseObservable(networkService, builder.build(), type,strictMode)
                .flatMap(new Function<BaseServiceResponse, Observable<BaseServiceResponse>>() {
                    @Override
                    public Observable<BaseServiceResponse> apply(BaseServiceResponse baseServiceResponse) throws Exception {

                        Log.d("MultiNetWorkPageService", "firstPage costTime ->" + (System.currentTimeMillis() - start));
                        return checkAndFetchPages(baseServiceResponse, request, type);
                    }
                });

        // Kept both locally and in the shared field, so cancel() can stop it and the timeout path
        // disposes exactly this load.
        final Disposable syncSubscription = subscription = multiResultObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseServiceResponse>() {
                    @Override
                    public void accept(BaseServiceResponse response) throws Exception {
                        baseServiceResponse.setSuccess(response.isSuccess());
                        baseServiceResponse.setData(response.getData());
                        baseServiceResponse.setErrorMessage(response.getErrorMessage());
                        Log.d("MultiNetWorkPageService", "multiPage costTime ->" + (System.currentTimeMillis() - start));
                        countDownLatch.countDown();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        baseServiceResponse.setSuccess(false);
                        baseServiceResponse.setErrorMessage(new BaseErrorMessage("10002", throwable.getMessage()));
                        countDownLatch.countDown();
                    }
                });
        try {
            // On timeout the load is disposed and a separate failed response is returned, so the
            // subscriber never touches the object handed to the caller.
            if (!countDownLatch.await(15, TimeUnit.SECONDS)) {
                syncSubscription.dispose();
                BaseServiceResponse timeoutResponse = new BaseServiceResponse<T>();
                timeoutResponse.setSuccess(false);
                timeoutResponse.setErrorMessage(new BaseErrorMessage("10002", "paged load timed out"));
                return timeoutResponse;
            }
        } catch (InterruptedException e) {
            // After an interrupt the method falls through and returns baseServiceResponse as it
            // stands, which may not have been filled yet.
            e.printStackTrace();
        }
        return baseServiceResponse;
    }

    /**
     * Follows the same flow as sendAsyncWithCallback but reports to a BaseServiceCallBack, whose
     * onFailure takes the response's error message without a cast.
     */
    @Override
    public <T> ApiExecutorHandler sendAsync(final NetworkRequest request, Type type, final BaseServiceCallBack<T> callBack) {
        NetworkRequest.Builder builder = MultiNetWorkHelper.toBuilderWithListParams(request);
        builder.replaceParam(pageSizeParam, String.valueOf(pageSize));
        builder.replaceParam(pageNoParam, "1");

        final long start = System.currentTimeMillis();
        Observable<BaseServiceResponse> multiResultObservable = MultiNetWorkHelper.createResponseObservable(networkService, builder.build(), type,strictMode)
                .flatMap(new Function<BaseServiceResponse, Observable<BaseServiceResponse>>() {
                    @Override
                    public Observable<BaseServiceResponse> apply(BaseServiceResponse baseServiceResponse) throws Exception {
                        Log.d("MultiNetWorkPageService", "firstPage costTime ->" + (System.currentTimeMillis() - start));
                        return checkAndFetchPages(baseServiceResponse, request, type);
                    }
                });

        subscription = multiResultObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {

                        BaseServiceResponse response = (BaseServiceResponse) o;
                        if (response.isSuccess()) {
                            callBack.onSuccess((T) response.getData());
                        } else {
                            callBack.onFailure(response.getErrorMessage());
                        }

                        Log.d("MultiNetWorkPageService", "multiPage costTime ->" + (System.currentTimeMillis() - start));
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        callBack.onFailure(new BaseErrorMessage("10002", ((Throwable) throwable).getMessage()));
                    }
                });
        return this;
    }

    /**
     * Forwards to the underlying service by API name; the subscription held in this class is not
     * disposed here.
     */
    @Override
    public void cancel(String apiName) {
        networkService.cancel(apiName);
    }

    /**
     * Does nothing before the first send, because subscription is still null until then.
     */
    @Override
    public void cancel() {
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void addInterceptor(NetworkInterceptor interceptor) {

    }

    @Override
    public void removeInterceptor(NetworkInterceptor interceptor) {

    }


    // Loads the remaining pages when the first page reports more data than one page holds.
    private <T> Observable<BaseServiceResponse<T>> checkAndFetchPages(BaseServiceResponse<T> baseServiceResponse, NetworkRequest request, Type type) {
        // A failed first page is passed through unchanged, so its own error message reaches the
        // caller.
        if (baseServiceResponse.isSuccess()) {
            // A successful first page whose data is missing or is not a PageResult is turned into
            // a failure with code 10001.
            if (baseServiceResponse.getData() == null || !(baseServiceResponse.getData() instanceof PageResult)) {
                baseServiceResponse.setSuccess(false);
                baseServiceResponse.setErrorMessage(new BaseErrorMessage("10001", "response is null or type is not pageList"));
                return Observable.just(baseServiceResponse);
            } else {
                PageResult pageResult = (PageResult) baseServiceResponse.getData();
                // Both conditions must hold. With pageSize 100, totalCount 80 stops here even if
                // hasMore is true, and totalCount 250 with hasMore goes on to load more pages.
                if (pageResult.getTotalCount() >= pageSize && pageResult.isHasMore()) {
                    return fetchRemainingPages(baseServiceResponse, request, type);
                } else {
                    return Observable.just(baseServiceResponse);
                }
            }
        } else {
            return Observable.just(baseServiceResponse);
        }
    }

    private <T> Observable<BaseServiceResponse<T>> fetchRemainingPages(BaseServiceResponse<T> baseServiceResponse, NetworkRequest request, Type type) {
        int pages;
        PageResult pageResult = (PageResult) baseServiceResponse.getData();
        int totalCount = pageResult.getTotalCount();
        // This is ceiling division. totalCount 250 with pageSize 100 gives 2 + 1 = 3 pages, so
        // pages 2 and 3 are requested; totalCount 200 gives exactly 2.
        pages = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
        // The first page is already loaded, so requests start at page 2.
        List<NetworkRequest.Builder> remainingPages = new ArrayList<>();
        for (int i = 2; i <= pages; i++) {
            NetworkRequest.Builder remainingPage = MultiNetWorkHelper.toBuilderWithListParams(request);
            remainingPage.replaceParam(pageNoParam, String.valueOf(i));
            remainingPage.replaceParam(pageSizeParam, String.valueOf(pageSize));
            remainingPages.add(remainingPage);
        }
        List<Observable<BaseServiceResponse>> networkObservables = new ArrayList<>();
        for (NetworkRequest.Builder builder : remainingPages) {
            networkObservables.add((Observable) MultiNetWorkHelper.createResponseObservable(networkService, builder.build(), type,strictMode));
        }

        // The list is empty when pages is 1, for example totalCount exactly 100 with hasMore set,
        // and then the first page is returned alone.
        if (networkObservables.size() > 0) {
            // zip waits for a response from every page and calls mergePages with them in list
            // order, page 2 up to N. An error from any page ends the stream with that error, which
            // reaches the error consumer.
            return Observable.zip(networkObservables, new Function<Object[], BaseServiceResponse<T>>() {
                @Override
                public BaseServiceResponse<T> apply(Object[] values) throws Exception {
                    return mergePages(values, baseServiceResponse);
                }
            });
        } else {
            return Observable.just(baseServiceResponse);
        }
    }

    // In strict mode a failing page marks the whole merged response as failed.
    private <T> BaseServiceResponse<T> mergePages(Object[] values, BaseServiceResponse<T> baseServiceResponse) {
        // The result is the first page's response object itself, so remaining items are appended
        // in place to its PageResult item list.
        BaseServiceResponse<T> mergedResponse = baseServiceResponse;

        for (Object value : values) {
            BaseServiceResponse remainingPageResponse = (BaseServiceResponse) value;
            if (remainingPageResponse.isSuccess()) {
                if (remainingPageResponse.getData() == null || !(remainingPageResponse.getData() instanceof PageResult)) {
                    // In non-strict mode success stays true but the error message is still
                    // recorded; when several pages fail, the last one's message remains.
                    if(strictMode)
                        mergedResponse.setSuccess(false);
                    mergedResponse.setErrorMessage(new BaseErrorMessage("10001", "response is null or type is not pageList"));
                } else {
                    if (mergedResponse.getData() == null) {
                        mergedResponse = remainingPageResponse;
                    } else {
                        PageResult remainingPage = (PageResult) remainingPageResponse.getData();
                        // Pages with a null item list add nothing. Because values arrive in page
                        // order, the final list holds page 1's items, then page 2's, and so on.
                        List items = remainingPage.getItems();
                        if (items != null) {
                            ((PageResult) mergedResponse.getData()).getItems().addAll(items);
                        }

                    }
                }
            } else {
                if(strictMode)
                    mergedResponse.setSuccess(false);
                mergedResponse.setErrorMessage(remainingPageResponse.getErrorMessage());
            }
        }
        return mergedResponse;
    }

}
