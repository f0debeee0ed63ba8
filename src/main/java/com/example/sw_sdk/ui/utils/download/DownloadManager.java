/*
 * Downloads a server response into a local file, either as a whole body (GET or JSON POST) or as
 * an HTTP byte range written at an offset, and also deletes files and checks whether files exist.
 * Each job is an RxJava chain: the request and disk work run on the io scheduler, and the listener
 * callbacks arrive on the Android main thread. Running downloads are tracked in a map keyed by
 * directory, file name and byte range, which makes later calls for the same key fail as
 * duplicates. The entry is added when the chain is subscribed and removed when it completes or
 * fails, or by the cancel methods. File-existence checks are tracked the same way in a second map,
 * so they can be disposed later.
 */
package com.example.sw_sdk.ui.utils.download;

import android.annotation.SuppressLint;

import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.GsonUtil;
import com.example.sw_sdk.util.ilog.SwLogger;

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
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 文件下载工具类
 * 
 */
public class DownloadManager {

    /**
     * Running downloads keyed by keyOfCache. onSubscribe adds the entry before any bytes arrive,
     * and the io-thread writer reads it back. onError, onComplete and the cancel methods remove
     * it.
     */
    private final ConcurrentHashMap<String, DownloadInfo> cacheDownload = new ConcurrentHashMap<>();
    /**
     * Pending file-existence checks keyed by the two-argument keyOfCache, holding the Disposable
     * that cancelCheckFileExist disposes.
     */
    private final ConcurrentHashMap<String, Disposable> cacheCheckFileExist = new ConcurrentHashMap<>();

    /**
     * The 10 second limit covers only connecting; no read timeout is set here. Every request goes
     * through the logging interceptor.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).addInterceptor(getLogInterceptor()).build();
    /**
     * Retrofit.Builder refuses to build without a base URL, so one is supplied here. The Gson
     * converter and the RxJava2 adapter let DownLoadApi methods return Observable<ResponseBody>.
     */
    private final DownLoadApi downLoadApi = new Retrofit.Builder().client(client)
            .baseUrl("https://www.download.example").addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(DownLoadApi.class);

    /**
     * Builds the map key from the normalized directory, the file name and the range. For example,
     * dir "/sdcard/d", "a.apk", 100, 199 gives "/sdcard/d/a.apk[100:199]".
     */
    private String keyOfCache(String dir, String fileName, long startsPoint, long endPoint) {
        // "/a" and "/a/" give the same key, as download() stores it.
        if (dir != null && !dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        // An end of zero or less means an open range. So "/sdcard/d/a.apk[0:]" is both the key of
        // a whole-file download and of downloadRange(0, 0, ...), and each of these counts as a
        // duplicate of the other.
        if (endPoint <= 0) {
            return dir + fileName + "[" + startsPoint + ":]";
        }
        return dir + fileName + "[" + startsPoint + ":" + endPoint + "]";
    }

    /**
     * The key used for whole-file downloads and for file-existence checks.
     */
    private String keyOfCache(String dir, String fileName) {
        return keyOfCache(dir, fileName, 0, 0);
    }

    /**
     * 取消所有下载
     */
    public void cancelAllDownload() {
        // Each entry is handed to resetAndCancel before the map is emptied, so no entry remains
        // for a later duplicate check to find.
        for (DownloadInfo info : cacheDownload.values()) {
            if (info != null) {
                info.resetAndCancel();
            }
        }
        cacheDownload.clear();
    }

    /**
     * 取消下载
     * @param dir           目标目录
     * @param fileName      目标文件名
     */
    public void cancelDownload(String dir, String fileName) {
        cancelDownload(dir, fileName, 0, 0);
    }

    /**
     * 取消下载
     * @param dir           目标目录
     * @param fileName      目标文件名
     * @param startsPoint   开始位置字节
     * @paran endPoint      结束位置字节
     */
    public void cancelDownload(String dir, String fileName, long startsPoint, long endPoint) {
        // Empty arguments return silently, with no listener to report to.
        if(TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)){
            return;
        }
        // Removing first means that a second cancel of the same key finds nothing and does no
        // further work. The range must match the one the download was started with, or the key
        // differs.
        DownloadInfo info = cacheDownload.remove(keyOfCache(dir, fileName, startsPoint, endPoint));
        if (info != null) {
            info.resetAndCancel();
        }
    }

    /**
     * 取消所有检查文件是否存在
     */
    public void cancelAllCheckFileExist() {
        // Only Disposables that are not already disposed are disposed. In every case the map is
        // cleared afterwards.
        for (Disposable disposable : cacheCheckFileExist.values()) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        cacheCheckFileExist.clear();
    }

    /**
     * 取消文件是否存在的检查
     * @param dir 目标目录
     * @param fileName 目标文件名
     */
    public void cancelCheckFileExist(String dir, String fileName) {
        if(TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)){
            return;
        }
        // The two-argument key matches what checkFileIsExists stores after it adds a trailing
        // separator to the directory.
        Disposable disposable = cacheCheckFileExist.remove(keyOfCache(dir, fileName));
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 是否正在下载
     * @param dir 目标目录
     * @param fileName 目标文件名
     */
    public boolean isDownloading(String dir, String fileName) {
       // Checks only the open key starting at 0, so a range download that starts elsewhere or has
       // an end point is not reported here.
       return cacheDownload.containsKey(keyOfCache(dir, fileName));
    }

    /**
     * 文件下载
     * @param downLoadUrl           下载地址
     * @param destFileDir           保存到本地的目录
     * @param destFileName          保存到本地的文件名
     * @param onDownloadListener    下载监听
     */
    @SuppressWarnings("unused")
    public void download(String downLoadUrl, String destFileDir, String destFileName,
                         OnDownloadListener onDownloadListener) {
        // An empty URL is reported through the listener and no request is created.
        if (TextUtils.isEmpty(downLoadUrl)) {
            if(onDownloadListener != null) {
                onDownloadListener.onDownloadFail("下载失败, 请检查下载连接");
            }
            return;
        }
        // Creating the Observable does not send the request; the shared download method sends it
        // when it subscribes.
        Observable<ResponseBody> observable = downLoadApi.download(downLoadUrl);
        download(observable, destFileDir, destFileName, onDownloadListener);
    }

    /**
     * 文件下载
     * @param downLoadUrl           下载地址
     * @param params                post请求参数
     * @param destFileDir           保存到本地的目录
     * @param destFileName          保存到本地的文件名
     * @param onDownloadListener    下载监听
     */
    @SuppressWarnings("unused")
    public void postDownload(String downLoadUrl, Map<String, Object> params,
                             String destFileDir, String destFileName,
                             OnDownloadListener onDownloadListener) {
        if (TextUtils.isEmpty(downLoadUrl)) {
            if(onDownloadListener != null) {
                onDownloadListener.onDownloadFail("下载失败, 请检查下载连接");
            }
            return;
        }
        // A null parameter map is sent as the empty JSON object "{}", so the POST always has a
        // body.
        String paramsJson = params != null ? GsonUtil.toJson(params) : "{}";
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"), paramsJson);
        Observable<ResponseBody> observable = downLoadApi.postDownload(
                downLoadUrl, requestBody);
        download(observable, destFileDir, destFileName, onDownloadListener);
    }

    /**
     * 文件下载
     * @param observable            返回结果被观察者
     * @param destFileDir           保存到本地的目录
     * @param destFileName          保存到本地的文件名
     * @param onDownloadListener    下载监听
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored", "ConstantConditions"})
    @SuppressLint("CheckResult")
    public void download(Observable<ResponseBody> observable, String destFileDir, String destFileName,
                         final OnDownloadListener onDownloadListener) {

        // Validation failures are reported through onDownloadFail and return before anything is
        // subscribed, so no cache entry is created.
        if (TextUtils.isEmpty(destFileDir) || TextUtils.isEmpty(destFileName)) {
            if(onDownloadListener != null) {
                onDownloadListener.onDownloadFail("下载失败, 文件名不能为空");
            }
            return;
        }

        // Normalizes the path so the key and the file path agree. For example, "/sdcard/d" and
        // "/a.apk" become "/sdcard/d/" and "a.apk". Only one leading separator is removed from the
        // name.
        if (!destFileDir.endsWith(File.separator)) {
            destFileDir += File.separator;
        }

        if(destFileName.startsWith(File.separator)){
            destFileName = destFileName.substring(1);
        }

        @SuppressWarnings("UnnecessaryLocalVariable")
        final String dir = destFileDir;
        final String fileName = destFileName;

        // Rejects a second call while the same whole-file download is in the map. The entry goes
        // in during subscribe below, on the calling thread, so a call made right after this one
        // returns is already rejected.
        if (cacheDownload.containsKey(keyOfCache(dir, fileName))) {
            if(onDownloadListener != null) {
                onDownloadListener.onDownloadFail("下载失败, 当前文件正在下载, 无需重复下载");
            }
            return;
        }

        // The request and the file writing run on io; unsubscribing on io keeps the closing of
        // network resources off the main thread.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(final ResponseBody responseBody) throws Exception {
                        // The inner Observable streams the body to disk and emits progress. It
                        // runs only after the response headers have arrived.
                        return Observable.create(new ObservableOnSubscribe<DownloadInfo>() {
                            @Override
                            public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
                                InputStream is = null;
                                FileOutputStream fos = null;

                                // Uses the entry that onSubscribe put in the map; the same object
                                // is reset again on each retry.
                                DownloadInfo downloadInfo = cacheDownload.get(keyOfCache(dir, fileName));
                                //noinspection ConstantConditions
                                downloadInfo.reset();

                                try {
                                    is = responseBody.byteStream();

                                    // OkHttp reports -1 when the length is unknown, and that value
                                    // is passed on as the total.
                                    long total = responseBody.contentLength();

                                    byte[] buf = new byte[8192];
                                    int len;

                                    long sum = 0;
                                    File dirFile = new File(dir);
                                    if (!dirFile.exists() || !dirFile.isDirectory()) {
                                        dirFile.mkdirs();
                                    }
                                    File file = new File(dirFile, fileName);

                                    // FileOutputStream truncates an existing file, so each
                                    // attempt, retries included, rewrites the file from its first
                                    // byte.
                                    fos = new FileOutputStream(file);

                                    downloadInfo.setStartTime(System.currentTimeMillis());
                                    downloadInfo.setTotalLength(total);
                                    downloadInfo.setDir(dir);
                                    downloadInfo.setFileName(fileName);

                                    // Timing, total and path are set before the state becomes
                                    // downloading, so observers see them filled in.
                                    downloadInfo.markStateDownloading();

                                    // Reads in 8 KB chunks and flushes after each one. The running
                                    // sum is the number of bytes written by this attempt.
                                    while ((len = is.read(buf)) != -1) {

                                        fos.write(buf, 0, len);
                                        fos.flush();

                                        sum += len;

                                        downloadInfo.setDownloadLength(sum);

                                        // The same DownloadInfo object is emitted for every chunk,
                                        // so the main-thread observer reads whatever values it
                                        // holds at delivery time.
                                        emitter.onNext(downloadInfo);
                                    }

                                    downloadInfo.setFinishTime(System.currentTimeMillis());
                                    downloadInfo.markStateComplete(true);

                                    // Completion is signalled only after the stream is exhausted
                                    // and the state is marked successful.
                                    emitter.onComplete();
                                } catch (Exception e) {
                                    // Any failure during opening, reading or writing marks the
                                    // entry unsuccessful and goes to the retry predicate below.
                                    downloadInfo.setFinishTime(System.currentTimeMillis());
                                    downloadInfo.markStateComplete(false);

                                    emitter.onError(e);
                                } finally {
                                    // Both streams are closed on success and on failure; a failure
                                    // to close is only printed.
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
                    // A retry subscribes upstream again, which sends the request again and
                    // restarts writing. The predicate gets the retry count from RxJava, and
                    // without a listener no retry is made.
                    @Override
                    public boolean test(Integer integer, Throwable throwable) throws Exception {
                        return onDownloadListener != null && onDownloadListener
                                .onDownloadRetry(integer, throwable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This runs on the subscribing thread before any io work. That order lets
                        // the inner Observable find this entry, and lets cancel methods reach the
                        // Disposable at once.
                        DownloadInfo info = new DownloadInfo();
                        info.setDisposable(d);
                        info.markStateIdle();
                        cacheDownload.put(keyOfCache(dir, fileName), info);
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloadStart();
                        }
                    }

                    @Override
                    public void onNext(DownloadInfo value) {
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloading(
                                    value.getDownloadLength(), value.getTotalLength());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloadFail(e.toString());
                        }
                        // Removing the entry lets the same file be downloaded again later.
                        cancelDownload(dir, fileName);
                    }

                    @Override
                    public void onComplete() {
                        if (onDownloadListener != null) {
                            // The entry is read for its duration before cancelDownload removes it;
                            // in the reverse order the duration would fall back to 0.
                            DownloadInfo info = cacheDownload.get(keyOfCache(dir, fileName));
                            long duration = (info != null) ? info.getDuration() : 0;
                            onDownloadListener.onDownloadComplete(duration);
                        }
                        cancelDownload(dir, fileName);
                    }
                });
    }

    /**
     * 文件下载
     * 支持断开续传
     * @param startsPoint           断点续传开始位置, 单位:字节
     * @param endPoint              断点续传结束位置, 单位:字节
     * @param downLoadUrl           下载地址
     * @param destFileDir           保存到本地目录
     * @param destFileName          保存到本地文件名
     * @param onDownloadListener    下载监听
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored",
            "ConstantConditions", "unused"})
    @SuppressLint("CheckResult")
    public void downloadRange(final long startsPoint, final long endPoint,
                              String downLoadUrl, String destFileDir, String destFileName,
                              final OnDownloadListener onDownloadListener) {

        // Range downloads repeat the checks and path normalization of download(), but the key also
        // includes the range.
        if (TextUtils.isEmpty(downLoadUrl)) {
            if(onDownloadListener != null) {
                onDownloadListener.onDownloadFail("下载失败, 请检查下载连接");
            }
            return;
        }

        if (TextUtils.isEmpty(destFileDir) || TextUtils.isEmpty(destFileName)) {
            if(onDownloadListener != null) {
                onDownloadListener.onDownloadFail("下载失败, 文件名不能为空");
            }
            return;
        }

        if (!destFileDir.endsWith(File.separator)) {
            destFileDir += File.separator;
        }

        if(destFileName.startsWith(File.separator)){
            destFileName = destFileName.substring(1);
        }

        @SuppressWarnings("UnnecessaryLocalVariable")
        final String dir = destFileDir;
        final String fileName = destFileName;

        // The duplicate check runs before the range is validated, so an invalid range for a key
        // that is already running reports the duplicate message.
        if (cacheDownload.containsKey(keyOfCache(dir, fileName, startsPoint, endPoint))) {
            if(onDownloadListener != null) {
                onDownloadListener.onDownloadFail("下载失败, 当前文件正在下载, 无需重复下载");
            }
            return;
        }

        // Negative start offsets are rejected.
        if(startsPoint < 0){
            if(onDownloadListener != null) {
                onDownloadListener.onDownloadFail("下载失败, 请检查续传开始位置是否正确");
            }
            return;
        }

        // A start beyond the end is rejected only when an end is given; endPoint of 0 or less
        // means "to the end of the file".
        if(startsPoint > endPoint && endPoint > 0){
            if(onDownloadListener != null) {
                onDownloadListener.onDownloadFail("下载失败, 请检查续传参数是否正确");
            }
            return;
        }

        // Builds the Range header value, with an inclusive end. For example, 100 and 0 give
        // "bytes=100-", and 100 and 199 give "bytes=100-199".
        String rangeString = endPoint <= 0 ? (String.format(Locale.CHINA, "bytes=%d-", startsPoint))
                : (String.format(Locale.CHINA, "bytes=%d-%d", startsPoint, endPoint));

        // Here the schedulers are applied to the request Observable itself, before flatMap, unlike
        // in download().
        Observable<ResponseBody> observable = downLoadApi
                .downloadRange(rangeString, downLoadUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
        observable.flatMap(new Function<ResponseBody, ObservableSource<DownloadInfo>>() {
            @Override
            public ObservableSource<DownloadInfo> apply(final ResponseBody responseBody) throws Exception {
                return Observable.create(new ObservableOnSubscribe<DownloadInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
                        InputStream is = null;
                        RandomAccessFile raf = null;

                        //noinspection ConstantConditions
                        DownloadInfo downloadInfo = cacheDownload.get(
                                keyOfCache(dir, fileName, startsPoint, endPoint));
                        // The entry comes from onSubscribe, looked up with the same range key.
                        downloadInfo.reset();

                        try {
                            is = responseBody.byteStream();

                            // For a partial response this is the length of the returned range, not
                            // of the whole file.
                            long total = responseBody.contentLength();

                            byte[] buf = new byte[8192];
                            int len;

                            long sum = 0;
                            File dirFile = new File(dir);
                            if (!dirFile.exists() || !dirFile.isDirectory()) {
                                dirFile.mkdirs();
                            }
                            File file = new File(dirFile, fileName);

                            // In "rwd" mode each write goes through to storage, and the file is
                            // not truncated, so bytes outside the range are kept.
                            raf = new RandomAccessFile(file, "rwd");
                            // Writing begins at the range start, so the received bytes land at
                            // their offsets in the file; a retry seeks back to the same place.
                            raf.seek(startsPoint);

                            downloadInfo.setStartTime(System.currentTimeMillis());
                            downloadInfo.setTotalLength(total);
                            downloadInfo.setDir(dir);
                            downloadInfo.setFileName(fileName);

                            downloadInfo.markStateDownloading();

                            while ((len = is.read(buf)) != -1) {

                                raf.write(buf, 0, len);

                                // Progress counts from zero within this range, which fits a total
                                // taken from the range's content length.
                                sum += len;

                                downloadInfo.setDownloadLength(sum);

                                emitter.onNext(downloadInfo);
                            }

                            downloadInfo.setFinishTime(System.currentTimeMillis());
                            downloadInfo.markStateComplete(true);

                            emitter.onComplete();
                        } catch (Exception e) {
                            downloadInfo.setFinishTime(System.currentTimeMillis());
                            downloadInfo.markStateComplete(false);

                            emitter.onError(e);
                        } finally {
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
        }).retry(new BiPredicate<Integer, Throwable>() {
            @Override
            public boolean test(Integer integer, Throwable throwable) throws Exception {
                // Same retry rule as download(): only a listener that answers true causes a new
                // request.
                return onDownloadListener != null &&
                        onDownloadListener.onDownloadRetry(integer, throwable);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DownloadInfo info = new DownloadInfo();
                        info.setDisposable(d);
                        info.markStateIdle();
                        // The key includes the range, which must match what cancelDownload and
                        // onComplete use later.
                        cacheDownload.put(keyOfCache(
                                dir, fileName, startsPoint, endPoint), info);
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloadStart();
                        }
                    }

                    @Override
                    public void onNext(DownloadInfo value) {
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloading(
                                    value.getDownloadLength(), value.getTotalLength());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloadFail(e.toString());
                        }
                        cancelDownload(dir, fileName, startsPoint, endPoint);
                    }

                    @Override
                    public void onComplete() {
                        if (onDownloadListener != null) {
                            DownloadInfo info = cacheDownload.get(
                                    keyOfCache(dir, fileName, startsPoint, endPoint));
                            // The duration is read before the entry is removed, as in download().
                            long duration = (info != null) ? info.getDuration() : 0;
                            onDownloadListener.onDownloadComplete(duration);
                        }
                        cancelDownload(dir, fileName, startsPoint, endPoint);
                    }
                });
    }

    /**
     * 删除文件
     * @param destFileDir               保存到本地的目录
     * @param destFileName              保存到本地的文件名
     * @param onDeleteListener          删除监听
     */
    public void delete(String destFileDir, String destFileName, OnDeleteListener onDeleteListener) {
        // Joins directory and name into one path and passes it to the path-based delete.
        if(TextUtils.isEmpty(destFileDir) || TextUtils.isEmpty(destFileName)){
            if(onDeleteListener != null){
                onDeleteListener.onDeleteFail("删除文件失败, 文件名不能为空");
            }
            return;
        }
        if (!destFileDir.endsWith(File.separator)) {
            destFileDir += File.separator;
        }
        // Unlike download(), a leading separator on the name is kept here.
        delete(destFileDir + destFileName, onDeleteListener);
    }

    /**
     * 删除文件
     * @param fileAbsolutePath          文件绝对路径
     * @param onDeleteListener          删除监听
     */
    @SuppressLint("CheckResult")
    public void delete(final String fileAbsolutePath, final OnDeleteListener onDeleteListener) {
        // Empty paths fail at once through the listener, without starting the io work.
        if(TextUtils.isEmpty(fileAbsolutePath)){
            if(onDeleteListener != null){
                onDeleteListener.onDeleteFail("删除文件失败, 文件名不能为空");
            }
            return;
        }
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                try {
                    long start = System.currentTimeMillis();

                    File file = new File(fileAbsolutePath);
                    // Deletes the path, or the whole tree if it is a directory. File.delete
                    // reports failure only by returning false.
                    deleteFileTree(file);
                    // Checks that the path is really gone and turns a leftover file into an error
                    // for onDeleteFail.
                    if (file.exists()) {
                        throw new IOException("删除文件失败: " + fileAbsolutePath);
                    }

                    // Emits the elapsed milliseconds, which onDeleteComplete receives.
                    emitter.onNext(System.currentTimeMillis() - start);
                    emitter.onComplete();
                } catch (Exception e){
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    // Called on the thread that called delete, before the io work begins.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if(onDeleteListener != null){
                            onDeleteListener.onDeleteStart();
                        }
                    }

                    @Override
                    public void onNext(Long value) {
                        if(onDeleteListener != null){
                            onDeleteListener.onDeleteComplete(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(onDeleteListener != null){
                            onDeleteListener.onDeleteFail(e.toString());
                        }
                    }

                    // Nothing to do on completion; the result was already delivered in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes children depth-first, because File.delete cannot remove a directory that still has
     * entries. Results of the individual deletes are ignored; the caller checks the top path
     * afterwards.
     */
    private void deleteFileTree(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File subFile : files) {
                deleteFileTree(subFile);
            }
        }
        file.delete();
    }

    /**
     * 文件是否存在
     * @param destFileDir               保存到本地的目录
     * @param destFileName              保存到本地的文件名
     * @param onFileExistListener       检查文件是否存在监听
     */
    @SuppressLint("CheckResult")
    public void checkFileIsExists(String destFileDir, final String destFileName,
                                  final OnFileExistListener onFileExistListener) {
        // Empty arguments report false at once and store nothing in the check map.
        if(TextUtils.isEmpty(destFileDir) || TextUtils.isEmpty(destFileName)){
            if(onFileExistListener != null){
                onFileExistListener.onFileExist(false);
            }
            return;
        }
        if (!destFileDir.endsWith(File.separator)) {
            destFileDir += File.separator;
        }
        final String dirPath = destFileDir;
        // File.exists runs on io, and the answer is delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    File file = new File(dirPath, destFileName);
                    emitter.onNext(file.exists());
                    emitter.onComplete();
                } catch (Exception e){
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
            // Kept so the map removals below affect only this check's own entry.
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                // Stored under the two-argument key, so cancelCheckFileExist can dispose it. A
                // newer check for the same file replaces the older entry in the map.
                cacheCheckFileExist.put(keyOfCache(dirPath, destFileName), d);
            }

            @Override
            public void onNext(Boolean value) {
                if(onFileExistListener != null){
                    onFileExistListener.onFileExist(value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(onFileExistListener != null){
                    // A failed check is reported as "does not exist".
                    onFileExistListener.onFileExist(false);
                }
                // The two-argument remove deletes the entry only if it still holds this
                // Disposable, so a newer check on the same file stays registered.
                cacheCheckFileExist.remove(keyOfCache(dirPath, destFileName), disposable);
            }

            @Override
            public void onComplete() {
                cacheCheckFileExist.remove(keyOfCache(dirPath, destFileName), disposable);
            }
        });
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private DownloadManager() {

    }

    /**
     * Logs through SwLogger with the "Download" tag. The listener answers true for request bodies
     * and false for response bodies, which here are the downloaded file data.
     */
    private Interceptor getLogInterceptor() {
        return new HttpLogInterceptor(message ->
                SwLogger.getInstance().w("Download", message))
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
     * The holder class is loaded on the first call, which creates the single instance lazily and
     * thread-safely under JVM class initialization.
     */
    public static DownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    @SuppressWarnings("WeakerAccess")
    public int getProgressPercent(long current, long total, int totalProgress) {
        // Out-of-range input, a non-positive total or a non-positive scale gives 0 rather than a
        // division by zero or a value past the scale.
        if(current < 0 || current > total || total <= 0  || totalProgress <= 0){
            return 0;
        }
        // Scales the fraction onto totalProgress and truncates. For example, 50 of 200 with a
        // scale of 100 gives 25.
        return (int)((current * 1.0 / total) * totalProgress);
    }

    static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final DownloadManager instance = new DownloadManager();

        private InstanceHolder() {}
    }

    /**
     * 下载监听
     *
     */
    public interface OnDownloadListener {

        /**
         * Returning true makes the download send its request again; the default of false lets the
         * first error end the download.
         */
        default boolean onDownloadRetry(int hasRetryCount, Throwable t) {
            return false;
        }

        void onDownloadStart();

        /**
         * Receives bytes written by the current attempt and the response content length, which may
         * be -1 when unknown.
         */
        void onDownloading(long progress, long max);

        void onDownloadFail(String errorMsg);

        /**
         * Receives the duration from the DownloadInfo entry, or 0 if the entry was already gone.
         */
        void onDownloadComplete(long wastedTimeMillis);
    }

    /**
     * 删除文件监听
     *
     */
    public interface OnDeleteListener {

        /**
         * Called before the io work, on the thread that called delete.
         */
        void onDeleteStart();

        /**
         * Receives the milliseconds that the deletion took.
         */
        void onDeleteComplete(long wastedTimeMillis);

        void onDeleteFail(String errorMsg);
    }

    /**
     * 文件是否存在监听
     *
     */
    public interface OnFileExistListener {

        /**
         * Receives false for empty arguments and for failed checks as well as for missing files.
         */
        void onFileExist(boolean isExist);
    }
}
