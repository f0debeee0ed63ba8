/*
 * Builds the app's network calls as RxJava Observables. Each request wraps a JSON string in a body
 * and sends it through a Retrofit proxy, with an app key chosen from HostUrl.environment. Requests
 * subscribe and unsubscribe on one shared 16-thread pool and deliver results on the Android main
 * thread. Nothing is sent until a caller subscribes, and each subscription sends its own request.
 */
package com.daldator.hide_code_no_androidx.model;

import com.daldator.hide_code_no_androidx.network.HostUrl;
import com.daldator.hide_code_no_androidx.network.HttpClient;
import com.daldator.hide_code_no_androidx.network.HttpClientForAI;
import com.daldator.hide_code_no_androidx.network.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BizModel {

    /**
     * The pool is created once, when the class loads, and is shared by every BizModel instance.
     */
    private static final Scheduler IO_SCHEDULER = Schedulers.from(Executors.newFixedThreadPool(16));

    /**
     * Returns one shared 16-thread pool. Every request below uses it for subscribing and for
     * unsubscribing.
     */
    public Scheduler createIoScheduler() {
        return IO_SCHEDULER;
    }


    /**
     * Goes to the AI host through HttpClientForAI. Environment 1 selects the test app key, and any
     * other value selects the other key.
     */
    public Observable<FocusResponseBean> requestFocus(String jsonString) {
        RequestBody requestBody = buildJsonBody(jsonString);
        return HttpClientForAI.getApi()
                .autofocusRequest(
                        HostUrl.environment == 1 ? "YOUR_TEST_APP_KEY" : "YOUR_APP_KEY",
                        requestBody)
                .subscribeOn(createIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(createIoScheduler());
    }

    /**
     * Uses the same router endpoint as requestRoute, reached through the separate routeInitRequest
     * declaration on the main host.
     */
    public Observable<InitResponseBean> requestInit(String jsonString) {
        RequestBody requestBody = buildJsonBody(jsonString);
        return HttpClient.getApi()
                .routeInitRequest(
                        HostUrl.environment == 1 ? "YOUR_TEST_APP_KEY" : "YOUR_APP_KEY",
                        requestBody)
                .subscribeOn(createIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(createIoScheduler());
    }

    public Observable<InitResponseBean> requestRoute(String jsonString) {
        RequestBody requestBody = buildJsonBody(jsonString);
        return HttpClient.getApi()
                .routeRequest(
                        HostUrl.environment == 1 ? "YOUR_TEST_APP_KEY" : "YOUR_APP_KEY",
                        requestBody)
                .subscribeOn(createIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(createIoScheduler());
    }

    public RequestBody buildJsonBody(String jsonString) {
        // The media type sets the body's Content-Type, which matches the header HttpApi declares
        // on each call.
        return RequestBody.create(MediaType.parse("application/json"), jsonString);
    }


    /**
     * Emits 0, 1, 2 and so on, the first value immediately and then one per second, until
     * disposed.
     */
    public Observable<Object> startTicker() {
        return Observable
                .interval(0, 1L, TimeUnit.SECONDS)
                .compose(RxScheduler.applySchedulers());
    }
}
