/*
 * Runs file downloads and deletions on the RxJava io scheduler and reports their progress to
 * listeners on the Android main thread. One OkHttpClient, with a logging interceptor and a
 * bearer-token header interceptor, backs a Retrofit DownLoadApi. The GET, ranged GET, POST and
 * participants requests all stream their ResponseBody to disk through a flatMap that emits a
 * shared DownloadInfo per chunk. The cache map holds one DownloadInfo per active download, keyed
 * by directory, file name and byte range. The observer's onSubscribe inserts the entry before the
 * io work reads it, a duplicate key makes a new request fail at once, and completion, error or
 * cancelDownload removes it. Deletion walks a file tree depth-first and reports its elapsed time.
 */
package com.quatenex.meetingsdk.net.download;

import android.text.TextUtils;

import com.quatenex.meetingsdk.VisionApp;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiPredicate;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.example.sw_sdk.ui.utils.download.HttpLogInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 文件下载、删除管理器
 */
public class DownloadManager {

    /**
     * Retrofit service built in the constructor over client; every request method below starts
     * from one of its Observables.
     */
    public final DownLoadApi downLoadApi;
    /**
     * Shared client with a 10-second connect timeout; the logging interceptor is added before the
     * header interceptor, so it runs first in the chain.
     */
    public final OkHttpClient client;
    /**
     * Active downloads keyed by keyOfCache. Entries are put on the subscribing thread, read on an
     * io thread and removed on the main thread, hence the concurrent map.
     */
    public final ConcurrentHashMap<String, DownloadInfo> cache;

    /**
     * Private so the only instance comes from InstanceHolder; the client is built first because
     * the Retrofit builder takes it.
     */
    private DownloadManager() {
        cache = new ConcurrentHashMap<>();

        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(getLogInterceptor())
                .addInterceptor(getRequestHeaderInterceptor())
                .build();


        downLoadApi = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://www.meeting.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DownLoadApi.class);
    }

    /**
     * Holder idiom: instance is created when this class is first initialized, which the JVM does
     * once and thread-safely, normally on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 请求header拦截
     */
    private Interceptor getRequestHeaderInterceptor() {
        // Rebuilds each request, adding the Authorization and enterprise-user-id headers only when
        // a token with a non-empty value exists; otherwise the request proceeds unchanged. When
        // the token is present, VisionApp.getUserBean().user is read as well, so it must be set by
        // then.
        return chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder();
            if (VisionApp.getToken() != null && !TextUtils.isEmpty(VisionApp.getToken().value)) {
                requestBuilder.header("Authorization", String.format("Bearer %s", VisionApp.getToken().value));
                requestBuilder.header("enterprise-user-id", VisionApp.getUserBean().user.enterprise_user_id);
            }
            return chain.proceed(requestBuilder.build());
        };
    }

    /**
     * 日志拦截
     */
    private Interceptor getLogInterceptor() {
        // Logs through DLog under the download key at BODY level; the listener asks for request
        // bodies only and never for response bodies.
        return new HttpLogInterceptor(message -> DLog.debug(ILogKey.createKey("download"), message))
                .setLevel(HttpLogInterceptor.Level.BODY)
                .setOnLogBodyListener(new HttpLogInterceptor.OnLogBodyListener() {
                    @Override
                    public boolean shouldLogRequestBody(Interceptor.Chain chain) {
                        return true;
                    }

                    @Override
                    public boolean shouldLogResponseBody(Interceptor.Chain chain) {
                        return false;
                    }
                });
    }

    /**
     * 取消所有下载任务
     */
    public void cancelAll() {
        // Calls resetAndCancel on each live entry before the map is cleared, so no later download
        // is rejected as a duplicate of a cancelled one.
        for (DownloadInfo info : cache.values()) {
            if (info != null) {
                info.resetAndCancel();
            }
        }
        cache.clear();
    }

    /**
     * 取消下载
     *
     * @param dir      本地存储的文件夹
     * @param fileName 本地文件名称
     */
    public void cancelDownload(String dir, String fileName) {
        // Delegates with range 0..0, which is the same key download() uses, so it cancels a
        // full-file download or a downloadRange started at 0 with no end.
        cancelDownload(dir, fileName, 0, 0);
    }

    /**
     * 取消下载
     *
     * @param dir         本地存储的文件夹
     * @param fileName    本地文件名称
     * @param startRanges 下载的起始位置
     * @param endRanges   下载的结束位置
     */
    public void cancelDownload(String dir, String fileName, long startRanges, long endRanges) {
        // Empty dir or name returns silently, unlike the download methods, which report through
        // the listener.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return;
        }

        // The key is built from dir and fileName as passed, so they must match the normalized
        // forms the download used: dir ending in the separator and name without a leading one.
        // Once removed, the same key is no longer blocked for a new start.
        DownloadInfo info = cache.remove(keyOfCache(dir, fileName, startRanges, endRanges));
        if (info != null) {
            info.resetAndCancel();
        }
    }

    /**
     * 生成内存中对应key
     *
     * @param dir         本地存储的文件夹
     * @param fileName    本地文件名称
     * @param startRanges 下载的起始位置
     * @param endRanges   下载的结束位置
     */
    private String keyOfCache(String dir, String fileName, long startRanges, long endRanges) {
        // An end of zero or below means open-ended. For example, dir /a/, name b.bin, start 100
        // and end 0 give /a/b.bin[100:], while end 200 gives /a/b.bin[100:200].
        if (endRanges <= 0) {
            return dir + fileName + "[" + startRanges + ":]";
        }
        return dir + fileName + "[" + startRanges + ":" + endRanges + "]";
    }

    /**
     * 生成内存中对应key
     *
     * @param dir      本地存储的文件夹
     * @param fileName 本地文件名称
     */
    private String keyOfCache(String dir, String fileName) {
        // Same key as range 0..0, so it is shared with downloadRange(0, 0, ...).
        return keyOfCache(dir, fileName, 0, 0);
    }

    /**
     * 范围下载
     *
     * @param startRanges         下载的起始位置
     * @param endRanges           下载的结束位置
     * @param fileUrl             原始地址
     * @param dir                 下载根目录
     * @param fileName            下载文件名称
     * @param onDownloadListener  下载监听
     */
    public void downloadRange(long startRanges, long endRanges, String fileUrl, final String dir,
                              final String fileName, final OnDownloadListener onDownloadListener) {

        // URL is checked first; each rejection below reports a fixed message to the listener and
        // returns without touching cache.
        if (TextUtils.isEmpty(fileUrl)) {
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadFail("\u4e0b\u8f7d\u5931\u8d25, \u8bf7\u68c0\u67e5\u4e0b\u8f7d\u8fde\u63a5");
            }
            return;
        }

        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadFail("\u4e0b\u8f7d\u5931\u8d25, \u6587\u4ef6\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            }
            return;
        }

        // Normalizes dir to end with a separator and name to drop one leading separator, so the
        // same file gives the same cache key whichever way it was written; only a single leading
        // separator is stripped.
        final String targetDir;
        if (!dir.endsWith(File.separator)) {
            targetDir = dir + File.separator;
        } else {
            targetDir = dir;
        }

        final String name;
        if (fileName.startsWith(File.separator)) {
            name = fileName.substring(1);
        } else {
            name = fileName;
        }

        // Rejects a second request for the same file and range while an entry for it is in the
        // cache.
        if (cache.containsKey(keyOfCache(targetDir, name, startRanges, endRanges))) {
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadFail("\u4e0b\u8f7d\u5931\u8d25, \u5f53\u524d\u6587\u4ef6\u6b63\u5728\u4e0b\u8f7d, \u65e0\u9700\u91cd\u590d\u4e0b\u8f7d");
            }
            return;
        }

        // Negative start is rejected. An end at zero or below is allowed and means no upper bound,
        // and a start greater than a positive end is rejected below.
        if (startRanges < 0) {
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadFail("\u4e0b\u8f7d\u5931\u8d25, \u8bf7\u68c0\u67e5\u7eed\u4f20\u5f00\u59cb\u4f4d\u7f6e\u662f\u5426\u6b63\u786e");
            }
            return;
        }

        if (startRanges > endRanges && endRanges > 0) {
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadFail("\u4e0b\u8f7d\u5931\u8d25, \u8bf7\u68c0\u67e5\u7eed\u4f20\u53c2\u6570\u662f\u5426\u6b63\u786e");
            }
            return;
        }

        // Builds the HTTP Range header value, whose end is inclusive: start 100 with end 0 gives
        // bytes=100-, and start 0 with end 499 gives bytes=0-499, which is 500 bytes. The fixed
        // locale keeps the digit formatting independent of device settings.
        String rangesString;
        if (endRanges <= 0) {
            rangesString = String.format(Locale.CHINA, "bytes=%d-", startRanges);
        } else {
            rangesString = String.format(Locale.CHINA, "bytes=%d-%d", startRanges, endRanges);
        }

        // Creating the Retrofit Observable does not send the request; it is sent when the chain
        // below is subscribed.
        Observable<ResponseBody> downLoadRangeObservable = downLoadApi.downloadRange(rangesString, fileUrl);

        // Network and file work run on io, and listener callbacks after observeOn run on the main
        // thread.
        downLoadRangeObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(ResponseBody responseBody) throws Exception {
                        // Runs once per upstream emission; on each retry a new request is made and
                        // this runs again with the new body.
                        return Observable.create(new ObservableOnSubscribe<DownloadInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
                                // The entry is present because the final observer's onSubscribe
                                // runs synchronously on the calling thread, before subscribeOn
                                // schedules the request.
                                DownloadInfo downloadInfo = cache.get(keyOfCache(targetDir, name, startRanges, endRanges));
                                downloadInfo.reset();
                                InputStream is = null;
                                // Reads in 8192-byte chunks; each read produces one onNext
                                // carrying the running count.
                                byte[] buf = new byte[8192];
                                long progress = 0;
                                RandomAccessFile raf = null;
                                try {
                                    is = responseBody.byteStream();
                                    // Length of this response, not of the whole file; OkHttp gives
                                    // -1 when the server sends no length, which getProgressPercent
                                    // maps to 0.
                                    long totalLength = responseBody.contentLength();

                                    File dirFile = new File(targetDir);
                                    if (!dirFile.exists() || !dirFile.isDirectory()) {
                                        dirFile.mkdirs();
                                    }
                                    File dest = new File(dirFile, name);

                                    // rwd mode writes content synchronously to storage and keeps
                                    // existing bytes, so seeking to startRanges writes this range
                                    // in place. Bytes outside it stay as they were, and a file
                                    // shorter than startRanges is extended on write.
                                    raf = new RandomAccessFile(dest, "rwd");
                                    raf.seek(startRanges);

                                    // Metadata and the downloading state are set only after the
                                    // file opens, so a failure opening it leaves them unset before
                                    // markStateComplete(false).
                                    downloadInfo.setStartTime(System.currentTimeMillis());
                                    downloadInfo.setTotalLength(totalLength);
                                    downloadInfo.setDir(targetDir);
                                    downloadInfo.setFileName(name);
                                    downloadInfo.markStateDownloading();

                                    int len;
                                    // progress counts bytes of this response only, starting at 0
                                    // even when startRanges is not. The same DownloadInfo object
                                    // is emitted each time, so by the time the main thread reads
                                    // it, the length may already reflect later chunks.
                                    while ((len = is.read(buf)) != -1) {
                                        raf.write(buf, 0, len);
                                        progress += len;
                                        downloadInfo.setDownloadLength(progress);
                                        emitter.onNext(downloadInfo);
                                    }

                                    downloadInfo.setFinishTime(System.currentTimeMillis());
                                    downloadInfo.markStateComplete(true);

                                    emitter.onComplete();
                                } catch (Exception e) {
                                    // A failure at any step after reset marks the entry complete
                                    // with false. onError is skipped after disposal, because
                                    // RxJava would otherwise route the error to its global
                                    // handler.
                                    downloadInfo.setFinishTime(System.currentTimeMillis());
                                    downloadInfo.markStateComplete(false);

                                    if (!emitter.isDisposed()) {
                                        emitter.onError(e);
                                    }
                                } finally {
                                    // Both streams close on every path; close errors are only
                                    // printed so they do not replace the download result.
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (raf != null) {
                                        try {
                                            raf.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                })
                .retry(new BiPredicate<Integer, Throwable>() {
                    @Override
                    public boolean test(Integer integer, Throwable throwable) throws Exception {
                        // Retries only when a listener exists and its onDownloadRetry, given the
                        // attempt count and error, returns true; this runs on the io thread. Each
                        // retry re-requests the same range and overwrites from startRanges.
                        return onDownloadListener != null && onDownloadListener.onDownloadRetry(integer, throwable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs once, before any retry, so the entry and its Disposable stay the
                        // same across attempts; the stored Disposable belongs to the whole chain.
                        DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.setDisposable(d);
                        downloadInfo.markStateIdle();

                        // Putting the entry here marks the file and range as busy for later
                        // duplicate checks.
                        cache.put(keyOfCache(targetDir, name, startRanges, endRanges), downloadInfo);

                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloadStart();
                        }
                    }

                    @Override
                    public void onNext(DownloadInfo downloadInfo) {
                        if (onDownloadListener != null) {
                            // totalLength may be -1 here when the response length is unknown.
                            onDownloadListener.onDownloading(
                                    downloadInfo.getDownloadLength(), downloadInfo.getTotalLength());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onDownloadListener != null) {
                            // Reports the Throwable's toString, then frees the key so the same
                            // file and range can be downloaded again.
                            onDownloadListener.onDownloadFail(e.toString());
                        }
                        cancelDownload(targetDir, name, startRanges, endRanges);
                    }

                    @Override
                    public void onComplete() {
                        if (onDownloadListener != null) {
                            // Duration is read before cancelDownload removes the entry; 0 is
                            // passed if the entry is already gone, for example after a cancel.
                            DownloadInfo downloadInfo = cache.get(keyOfCache(targetDir, name, startRanges, endRanges));
                            long duration = downloadInfo != null ? downloadInfo.getDuration() : 0;
                            onDownloadListener.onDownloadComplete(duration);
                        }
                        cancelDownload(targetDir, name, startRanges, endRanges);
                    }
                });
    }

    /**
     * 下载
     *
     * @param fileUrl             原始地址
     * @param dir                 下载根目录
     * @param fileName            下载文件名称
     * @param onDownloadListener  下载监听
     */
    public void download(String fileUrl, final String dir, final String fileName,
                         final OnDownloadListener onDownloadListener) {
        // Plain GET of the URL, saved as a whole file under the 0..0 key.
        if (TextUtils.isEmpty(fileUrl)) {
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadFail("\u4e0b\u8f7d\u5931\u8d25, \u8bf7\u68c0\u67e5\u4e0b\u8f7d\u8fde\u63a5");
            }
            return;
        }

        Observable<ResponseBody> responseBodyObservable = downLoadApi.download(fileUrl);
        download(responseBodyObservable, dir, fileName, onDownloadListener);
    }

    /**
     * 通过post请求下载
     *
     * @param url                 地址
     * @param paramMap            post请求参数
     * @param dir                 下载根目录
     * @param fileName            下载文件名称
     * @param onDownloadListener  下载监听
     */
    public void postDownload(String url, Map<String, Object> paramMap, String dir, String fileName,
                             final OnDownloadListener onDownloadListener) {
        if (TextUtils.isEmpty(url)) {
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadFail("\u4e0b\u8f7d\u5931\u8d25, \u8bf7\u68c0\u67e5\u4e0b\u8f7d\u8fde\u63a5");
            }
            return;
        }
        // A null map sends an empty JSON object; otherwise GsonUtil serializes the map as the JSON
        // body.
        String paramStr;
        if (paramMap != null) {
            paramStr = GsonUtil.toJson(paramMap);
        } else {
            paramStr = "{}";
        }
        // The body is sent with the application/json media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), paramStr);
        Observable<ResponseBody> responseBodyObservable = downLoadApi.postDownload(url, requestBody);
        download(responseBodyObservable, dir, fileName, onDownloadListener);
    }

    /**
     * 获取参会人
     *
     * @param url                 地址
     * @param dir                 下载根目录
     * @param fileName            下载文件名称
     * @param onDownloadListener  下载监听
     */
    public void getParticipants(String url, String dir, String fileName,
                                final OnDownloadListener onDownloadListener) {
        if (TextUtils.isEmpty(url)) {
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadFail("\u4e0b\u8f7d\u5931\u8d25, \u8bf7\u68c0\u67e5\u4e0b\u8f7d\u8fde\u63a5");
            }
            return;
        }
        // The response is written to disk like any download, with the same key and listener rules.
        Observable<ResponseBody> responseBodyObservable = downLoadApi.getParticipants(url);
        download(responseBodyObservable, dir, fileName, onDownloadListener);
    }

    /**
     * 下载
     *
     * @param responseBodyObservable   被观察者
     * @param dir                 下载根目录
     * @param fileName            下载文件名称
     * @param onDownloadListener  下载监听
     */
    public void download(Observable<ResponseBody> responseBodyObservable, String dir, String fileName,
                         final OnDownloadListener onDownloadListener) {
        // Shared by download, postDownload and getParticipants. It validates and normalizes the
        // path, then runs the same pipeline as downloadRange with no Range header.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadFail("\u4e0b\u8f7d\u5931\u8d25, \u6587\u4ef6\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            }
            return;
        }

        // dir and fileName are reassigned here and copied into finals afterwards, because the
        // inner classes can only capture effectively final values.
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }

        if (fileName.startsWith(File.separator)) {
            fileName = fileName.substring(1);
        }

        final String name = fileName;
        final String targetDir = dir;
        // Uses the 0..0 key, so a full download and a downloadRange(0, 0, ...) for the same path
        // exclude each other.
        if (cache.containsKey(keyOfCache(targetDir, fileName))) {
            if (onDownloadListener != null) {
                onDownloadListener.onDownloadFail("\u4e0b\u8f7d\u5931\u8d25, \u5f53\u524d\u6587\u4ef6\u6b63\u5728\u4e0b\u8f7d, \u65e0\u9700\u91cd\u590d\u4e0b\u8f7d");
            }
            return;
        }

        responseBodyObservable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(ResponseBody responseBody)
                            throws Exception {
                        return Observable.create(new ObservableOnSubscribe<DownloadInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<DownloadInfo> emitter)
                                    throws Exception {
                                // Found because onSubscribe below put it on the calling thread
                                // before this io work started; reset runs again on each retry.
                                DownloadInfo downloadInfo = cache.get(keyOfCache(targetDir, name));
                                downloadInfo.reset();
                                InputStream is = null;
                                byte[] buf = new byte[8192];
                                long progress = 0;
                                FileOutputStream fos = null;
                                try {
                                    is = responseBody.byteStream();
                                    long totalLength = responseBody.contentLength();

                                    File dirFile = new File(targetDir);
                                    if (!dirFile.exists() || !dirFile.isDirectory()) {
                                        dirFile.mkdirs();
                                    }
                                    File dest = new File(dirFile, name);
                                    // FileOutputStream without append truncates any existing file,
                                    // so each attempt, retries included, starts from an empty
                                    // file.
                                    fos = new FileOutputStream(dest);

                                    downloadInfo.setStartTime(System.currentTimeMillis());
                                    downloadInfo.setTotalLength(totalLength);
                                    downloadInfo.setDir(targetDir);
                                    downloadInfo.setFileName(name);
                                    downloadInfo.markStateDownloading();

                                    int len;
                                    // Each chunk is flushed before progress is emitted, so the
                                    // reported length matches what was handed to the file.
                                    while ((len = is.read(buf)) != -1) {
                                        fos.write(buf, 0, len);
                                        fos.flush();
                                        progress += len;
                                        downloadInfo.setDownloadLength(progress);
                                        emitter.onNext(downloadInfo);
                                    }

                                    downloadInfo.setFinishTime(System.currentTimeMillis());
                                    downloadInfo.markStateComplete(true);

                                    emitter.onComplete();
                                } catch (Exception e) {
                                    // Same failure handling as the ranged path: mark complete with
                                    // false, then signal onError only while still subscribed.
                                    downloadInfo.setFinishTime(System.currentTimeMillis());
                                    downloadInfo.markStateComplete(false);

                                    if (!emitter.isDisposed()) {
                                        emitter.onError(e);
                                    }
                                } finally {
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                })
                .retry(new BiPredicate<Integer, Throwable>() {
                    @Override
                    public boolean test(Integer integer, Throwable throwable) throws Exception {
                        // Same retry rule as downloadRange; a retry repeats the request and
                        // rewrites the file from its start.
                        return onDownloadListener != null && onDownloadListener.onDownloadRetry(integer, throwable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Created once on the calling thread, before the io work, which later
                        // looks it up by key.
                        DownloadInfo downloadInfo = new DownloadInfo();
                        downloadInfo.setDisposable(d);
                        downloadInfo.markStateIdle();

                        cache.put(keyOfCache(targetDir, name), downloadInfo);

                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloadStart();
                        }
                    }

                    @Override
                    public void onNext(DownloadInfo downloadInfo) {
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloading(downloadInfo.getDownloadLength(),
                                    downloadInfo.getTotalLength());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloadFail(e.toString());
                        }
                        // Removes the entry so the path can be downloaded again.
                        cancelDownload(targetDir, name);
                    }

                    @Override
                    public void onComplete() {
                        if (onDownloadListener != null) {
                            // Duration is taken before the entry is removed on the next step.
                            DownloadInfo downloadInfo = cache.get(keyOfCache(targetDir, name));
                            long duration = downloadInfo != null ? downloadInfo.getDuration() : 0;
                            onDownloadListener.onDownloadComplete(duration);
                        }
                        cancelDownload(targetDir, name);
                    }
                });
    }

    /**
     * 计算下载进度
     */
    public int getProgressPercent(long currentLength, long totalLength, int maxProgress) {
        // Returns 0 for a negative current, a current above total, an unknown or zero total, or a
        // non-positive max. Otherwise it scales the fraction and truncates: 250 of 1000 with max
        // 100 gives 25, and 999 of 1000 gives 99.
        if (currentLength < 0 || currentLength > totalLength || totalLength <= 0 || maxProgress <= 0) {
            return 0;
        }
        return (int) (currentLength * 1.0 / totalLength * maxProgress);
    }

    /**
     * 删除文件夹以及文件夹下的所有内容
     *
     * @param file 包含路径地址的文件
     */
    private void deleteFileTree(File file) {
        // Depth-first: children are deleted before their directory, since a non-empty directory
        // cannot be deleted. The boolean from each delete is ignored, so a file that fails to
        // delete is not reported.
        if (file != null) {
            if (file.isDirectory()) {
                for (File files : file.listFiles()) {
                    deleteFileTree(files);
                }
            }
            file.delete();
        }
    }

    /**
     * 删除文件夹或文件
     *
     * @param dir                 文件夹或文件所在根目录
     * @param fileName            文件夹或文件名称
     * @param onDeleteListener    删除监听
     */
    public void delete(String dir, String fileName, OnDeleteListener onDeleteListener) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            if (onDeleteListener != null) {
                onDeleteListener.onDeleteFail("\u5220\u9664\u6587\u4ef6\u5931\u8d25, \u6587\u4ef6\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            }
            return;
        }

        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }

        // Joins dir and name into one path for the single-path overload.
        String dirFilePath = dir + fileName;

        delete(dirFilePath, onDeleteListener);
    }

    /**
     * 删除文件夹或文件
     *
     * @param fileAbsolutePath    文件夹或文件的绝对路径
     * @param onDeleteListener    删除监听
     */
    public void delete(String fileAbsolutePath, OnDeleteListener onDeleteListener) {
        // An empty path is reported through the listener. A path that does not exist still
        // completes, since deleteFileTree only gets false from delete and throws nothing.
        if (TextUtils.isEmpty(fileAbsolutePath)) {
            if (onDeleteListener != null) {
                onDeleteListener.onDeleteFail("\u5220\u9664\u6587\u4ef6\u5931\u8d25, \u6587\u4ef6\u540d\u4e0d\u80fd\u4e3a\u7a7a");
            }
            return;
        }

        // Deletion runs on io; the elapsed milliseconds are emitted once and delivered to
        // onDeleteComplete on the main thread.
        Observable.create(new ObservableOnSubscribe<Long>() {

            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                try {
                    long start = System.currentTimeMillis();
                    File file = new File(fileAbsolutePath);
                    deleteFileTree(file);
                    long duration = System.currentTimeMillis() - start;

                    emitter.onNext(duration);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs on the calling thread, before the deletion is scheduled.
                        if (onDeleteListener != null) {
                            onDeleteListener.onDeleteStart();
                        }
                    }

                    @Override
                    public void onNext(Long duration) {
                        if (onDeleteListener != null) {
                            onDeleteListener.onDeleteComplete(duration);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onDeleteListener != null) {
                            onDeleteListener.onDeleteFail(e.toString());
                        }
                    }

                    // Nothing to do: completion was already reported by onNext with the duration.
                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Callbacks for one download. Validation failures and onDownloadStart come on the calling
     * thread, onDownloadRetry on an io thread, and progress, completion and later failures on the
     * main thread.
     */
    public interface OnDownloadListener {

        /**
         * 下载开始
         */
        void onDownloadStart();

        /**
         * 下载进度
         *
         * @param currentLength 当前下载长度
         * @param totalLength   文件总长度
         */
        void onDownloading(long currentLength, long totalLength);

        /**
         * 下载重试
         *
         * @param count     重试次数
         * @param throwable 错误原因
         * @return 是否重试
         */
        default boolean onDownloadRetry(int count, Throwable throwable) {
            // Default stops at the first error.
            return false;
        }

        /**
         * 下载完成
         *
         * @param duration 文件下载耗时
         */
        void onDownloadComplete(long duration);

        /**
         * 下载失败
         *
         * @param e 失败原因
         */
        void onDownloadFail(String e);
    }

    /**
     * Callbacks for a delete. Validation failures and onDeleteStart come on the calling thread;
     * completion and later failures come on the main thread.
     */
    public interface OnDeleteListener {

        /**
         * 删除开始
         */
        void onDeleteStart();

        /**
         * 删除完成
         *
         * @param duration 文件删除耗时
         */
        void onDeleteComplete(long duration);

        /**
         * 删除失败
         *
         * @param e 失败原因
         */
        void onDeleteFail(String e);
    }

}
