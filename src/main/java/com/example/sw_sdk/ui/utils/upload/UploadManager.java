/*
 * Process-wide singleton that uploads a local file to the upload endpoint as a multipart form.
 * initUrl must be called with a non-empty base URL first; otherwise upload refuses the request
 * through onFail. upload builds the form and passes the Single to subscribe. subscribe runs the
 * request on the IO scheduler, unwraps the result on the main thread and delivers it to the
 * subscriber. It also registers the request with the HttpLifecycle so the caller can cancel it.
 * One OkHttp client is built once and shared by every Retrofit instance that initUrl creates.
 */
package com.example.sw_sdk.ui.utils.upload;

import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.utils.download.HttpLogInterceptor;
import com.example.sw_sdk.util.ilog.SwLogger;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadManager {

    public static String TYPE_IMAGE = "image";//图片
    public static String TYPE_VIDEO = "video";//视频
    public static String TYPE_OTHER= "other";//其他

    private final OkHttpClient client;

    /**
     * Null until initUrl receives a non-empty URL; an empty URL sets it back to null.
     */
    private UploadApi api;

    public void upload(HttpLifecycle lifecycle, String filepath, String path, String fileType, ResultSubscriber<UploadResultImage> subscriber) {

        if (api == null) {
            // Fails at once on the calling thread; when there is no subscriber, the call is
            // silently dropped.
            if (subscriber != null) subscriber.onFail(-1, "连接服务器失败");
            return;
        }

        File file = new File(filepath);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("path", path)
                .addFormDataPart("fileType", fileType)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MultipartBody.FORM, file));
        MultipartBody body = builder.build();

        subscribe(lifecycle, api.upload(body), subscriber);
    }

    private <T> void subscribe(HttpLifecycle lifecycle, Single<UploadResult<T>> observable, ResultSubscriber<T> subscriber) {

        // This must come before subscribe so that onSubscribe finds the lifecycle. The fallback
        // observer created below never gets a lifecycle, so its request cannot be cancelled
        // through one.
        if (subscriber != null)
            subscriber.setLifecycle(lifecycle);

        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new MapUpLoadFunction<T>())
                .subscribe(subscriber != null ? subscriber : new ResultSubscriber<T>() {
                    @Override
                    public void success(T data) {
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                    }
                });
    }

    public static UploadManager getInstance() {
        return InstanceHolder.instance;
    }

    public void initUrl(String mBaseUrl) {
        // Calling this again rebuilds api for the new URL. Retrofit throws if the base URL does
        // not end with a slash.
        if (!TextUtils.isEmpty(mBaseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(mBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            api = retrofit.create(UploadApi.class);
        } else {
            api = null;
        }
    }

    private UploadManager() {
        // Only the connect timeout is raised, to 60 seconds; the read and write timeouts keep
        // OkHttp's defaults.
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(getLogInterceptor())
                .build();
    }

    private Interceptor getLogInterceptor() {
        HttpLogInterceptor logInterceptor = new HttpLogInterceptor(message -> SwLogger.getInstance().w("upload",message));
        logInterceptor.setLevel(HttpLogInterceptor.Level.BODY)
                .setOnLogBodyListener(new HttpLogInterceptor.OnLogBodyListener() {
                    @Override
                    public boolean shouldLogRequestBody(Interceptor.Chain chain) {
                        // 请求体不记录, 比如图片
                        return false;
                    }

                    @Override
                    public boolean shouldLogResponseBody(Interceptor.Chain chain) {
                        // 响应体记录
                        return true;
                    }
                });
        return logInterceptor;
    }

    static class InstanceHolder {
        private static UploadManager instance = new UploadManager();

        private InstanceHolder() {
        }
    }

}
