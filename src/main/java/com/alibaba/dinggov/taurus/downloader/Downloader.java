/*
 * Downloads one URL into a file in a local directory with an OkHttp asynchronous call, and reports
 * errors, percentage progress and the final file path through an optional DownloadListener.
 * startDownload first validates the URL and directory through checkParams. It then builds the
 * request, optionally adding WebView cookies, and enqueues it. The response callback streams the
 * body into a file named either from an MD5 of the URL or from the URL's last path segment, and
 * finishDownload then renames that file to saveName when one is given. localPath is the state
 * shared between the streaming step and finishDownload.
 */
package com.alibaba.dinggov.taurus.downloader;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.ConfigUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description 文件下载任务
 */
public class Downloader {

    private static final String TAG = "Downloader";

    // 统一配置:是否给下载请求添加Cookie
    private static final String COOKIE_CONFIG_KEY = "net_add_web_cookie";
    /**
     * Bytes read per loop iteration; each read sends one progress notification when the body
     * length is known.
     */
    private static final int BUFFER_SIZE = 2048;

    /**
     * Supplied by the caller and used for the call this task makes; DownloaderManager passes its
     * single shared client.
     */
    private OkHttpClient httpClient;
    private String url;
    private String saveDir;
    private DownloadListener listener;
    /**
     * Path of the file actually written; empty until the response callback creates the file, then
     * replaced by the renamed path if renaming succeeds.
     */
    private String localPath;
    /**
     * Final name inside saveDir; null with the four-argument constructor, in which case no rename
     * happens.
     */
    private String saveName;

    /**
     * 创建一个下载任务
     *
     * @param listener 下载回调,不需要回调时传空
     * @param url 下载链接
     * @param saveDir 文件存放路径
     * @param httpClient
     */
    public Downloader(DownloadListener listener, String url, String saveDir, OkHttpClient httpClient) {
        this.listener = listener;
        this.url = url;
        this.saveDir = saveDir;
        this.httpClient = httpClient;
    }

    /**
     * 创建一个带重命名的下载任务
     *
     * @param listener 下载回调,不需要回调时传空
     * @param url 下载链接
     * @param saveDir 文件存放路径
     * @param saveName 文件下载完成后重命名
     * @param httpClient
     */
    public Downloader(DownloadListener listener, String url, String saveDir, String saveName, OkHttpClient httpClient) {
        this.listener = listener;
        this.url = url;
        this.saveDir = saveDir;
        this.saveName = saveName;
        this.httpClient = httpClient;
    }

    /**
     * 下载开始
     */
    public void startDownload() {

        // 检测参数合法性
        if (!checkParams()) {
            return;
        }

        // 重置本地路径
        localPath = "";

        // Captured before enqueueing, so the logged totalTime includes both connecting and
        // transferring.
        final long startTime = System.currentTimeMillis();
        Request.Builder requestBuilder = new Request.Builder().url(url).header("Connection", "close");

        // Any exception while reading the config or cookies is only logged, and the request goes
        // out without the Cookie header.
        try {
            final ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if(null != configService){
                // 获取是否添加Cookie参数
                String hasCookie =configService.getStringConfigWithFallback("app_config", COOKIE_CONFIG_KEY, "true");
                if ("true".equals(hasCookie)) {
                    requestBuilder.header("Cookie", android.webkit.CookieManager.getInstance().getCookie(url));
                }
            }
        }catch (Exception e) {
            GDLogUtil.error(COOKIE_CONFIG_KEY, "sendToWebApp", "配置失败：" + e.getMessage());
        }

        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);

        // enqueue returns at once; both callbacks run later on OkHttp's dispatcher thread, so the
        // listener is invoked off the calling thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetworkLogger.logMessage(TAG, "download failed:" + e.getMessage());
                notifyError(DownloaderError.ERROR_NETWORK, DownloaderError.MSG_NETWORK_ERROR + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only 200 and 206 count as success; any other code, such as 404, goes to the else
                // branch and is reported as ERROR_NETWORK.
                if (response.code() > 0 && (response.code() == 200 || response.code() == 206)) {
                    InputStream is = null;
                    byte[] buff = new byte[BUFFER_SIZE];
                    int len = 0;
                    FileOutputStream fos = null;
                    long total = 0;
                    long sum = 0;

                    try {
                        is = response.body().byteStream();
                        // contentLength is -1 when the length is unknown, which turns off progress
                        // reporting below.
                        total = response.body().contentLength();
                        NetworkLogger.logDebug(TAG, "total:" + total);

                        String saveFileName;
                        // When this tenant flag is true (its default), the name is the URL's MD5
                        // string cut to its last 20 characters, so the same URL always maps to the
                        // same file; a 32-character value keeps characters 13 to 32.
                        if(ConfigUtils.getBooleanConfig("tenant_config", "download_file_name", "true")) {
                            saveFileName = MD5Util.getStringMD5(url);
                            if (saveFileName.length() > 20) {
                                saveFileName = saveFileName.substring(saveFileName.length() - 20);
                                NetworkLogger.logMessage(TAG, "download saveFileName : saveFileName: " + saveFileName);
                            }
                        } else {
                            saveFileName = url.substring(url.lastIndexOf("/") + 1);
                            if (!TextUtils.isEmpty(saveName)) {
                                saveFileName = "temp_" + saveFileName;
                                NetworkLogger.logMessage(TAG, "download saveFileName : saveFileName: " + saveFileName);
                            }
                        }

                        File file = new File(saveDir, saveFileName);
                        // An existing file with the same name is removed first, so downloading the
                        // same URL again replaces the old copy.
                        if (file.exists()) {
                            file.delete();
                        }

                        // Set before writing, so after a later I/O failure localPath still points
                        // to the partial file.
                        localPath = file.getPath();

                        fos = new FileOutputStream(file);

                        while ((len = is.read(buff)) != -1) {

                            fos.write(buff, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Percent of bytes so far: 1024 of 4096 gives (int)(0.25 * 100) =
                                // 25; the float multiply avoids integer division, which would
                                // yield 0 until the end.
                                int progress = (int) (sum * 1.0f / total * 100);
                                notifyProgress(progress);
                            }
                        }

                        fos.flush();
                        NetworkLogger.logDebug(TAG, "download success");
                        long totalTime = System.currentTimeMillis() - startTime;
                        NetworkLogger.logDebug(TAG, "totalTime=" + totalTime);

                        // Passes the requested final name and directory; the name used above is
                        // already held in localPath.
                        finishDownload(saveName, saveDir);
                    } catch (Exception e) {
                        // Covers reading the body, creating the file and writing it; the listener
                        // gets ERROR_IO with the exception message appended, and onSuccess is not
                        // called.
                        NetworkLogger.logMessage(TAG, "download failed : " + e.getMessage());
                        notifyError(DownloaderError.ERROR_IO, DownloaderError.MSG_IO_ERROR + e.getMessage());
                    } finally {
                        // Close failures are ignored so they cannot override the success or error
                        // already reported.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }

                } else {
                    // The body is never read in this branch, so the response is closed here;
                    // code() is still readable after closing.
                    response.close();
                    String errorMsg = "download failed : response code:" + response.code();
                    NetworkLogger.logMessage(TAG, errorMsg);
                    notifyError(DownloaderError.ERROR_NETWORK, DownloaderError.MSG_NETWORK_ERROR + "response code:" + response.code());
                }

            }
        });

    }

    /***********************私有方法*****************************/

    /**
     * 检测
     */
    private boolean checkParams() {
        // 检测url
        if (TextUtils.isEmpty(url)) {
            notifyError(DownloaderError.ERROR_URL_EMPTY, DownloaderError.MSG_URL_EMPTY);
            return false;
        } else {
            // Accepts http and https, since both begin with "http"; other schemes are reported
            // with the ERROR_URL_EMPTY code but with their own message.
            if (!url.startsWith("http")) {
                notifyError(DownloaderError.ERROR_URL_EMPTY, "URL scheme not http or https");
                return false;
            }
        }

        // 检测保存路径
        if (TextUtils.isEmpty(saveDir)) {
            notifyError(DownloaderError.ERROR_SAVE_PATH_EMPTY, DownloaderError.MSG_SAVE_PATH_EMPTY);
            return false;
        } else {
            File file = new File(saveDir);
            if (!file.exists()) {
                // mkdir creates only the last directory level, so a saveDir whose parent is
                // missing ends here with ERROR_SAVE_PATH_CREATE_FAILED.
                boolean result = file.mkdir();
                if (!result) {
                    notifyError(DownloaderError.ERROR_SAVE_PATH_CREATE_FAILED, DownloaderError.MSG_SAVE_PATH_CREATE_FAILED);
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * Renames the written file to saveFileDir/saveFileName when a name is given; if the rename
     * fails, localPath keeps the written file, and onSuccess is still called with whichever path
     * is current.
     */
    private void finishDownload(String saveFileName, String saveFileDir) {
        NetworkLogger.logMessage(TAG, "downloadFinish : localPath: " + localPath);

        if(!TextUtils.isEmpty(saveFileName)) {
            File downloadFile = new File(localPath);
            File saveFile = new File(saveFileDir, saveFileName);
            NetworkLogger.logMessage(TAG, "downloadFinish : downloadFile: " + downloadFile.getAbsolutePath());
            NetworkLogger.logMessage(TAG, "saveFile : saveFile: " + saveFile.getAbsolutePath());

            // Clears an older file at the target name before renaming.
            if (saveFile.exists()) {
                saveFile.delete();
            }

            if(downloadFile.renameTo(saveFile)) {
                localPath = saveFile.getAbsolutePath();
            }
        }

        if (listener != null) {
            NetworkLogger.logMessage(TAG, "localPath : localPath: " + localPath);
            listener.onSuccess(localPath);
        }
    }

    /**
     * 通知错误事件
     */
    private void notifyError(int errorCode, String msg) {
        // The listener is optional; without one, every error, including validation failures from
        // checkParams, is dropped.
        if (listener != null) {
            listener.onError(errorCode, msg);
        }
    }

    /**
     * 通知下载进度
     */
    private void notifyProgress(int percent) {
        if (listener != null) {
            listener.onProgress(percent);
        }
    }
}
