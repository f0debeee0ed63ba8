/*
 * Keeps one process-wide DownloaderManager whose single OkHttpClient, with a 120-second connect
 * timeout and 60-second read and write timeouts, is handed to every Downloader it creates. Each
 * download call builds a fresh Downloader and starts it at once, so concurrent downloads share the
 * client but keep their own state.
 */
package com.alibaba.dinggov.taurus.downloader;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * @description 下载管理器,通过此类创建下载任务,支持多任务并发下载
 */
public class DownloaderManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile DownloaderManager instance;
    private OkHttpClient httpClient;

    private DownloaderManager() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static DownloaderManager getInstance() {
        if (instance == null) {
            synchronized (DownloaderManager.class) {
                if (instance == null) {
                    instance = new DownloaderManager();
                }
            }
        }

        return instance;
    }

    /**
     * 开启下载
     *
     * @param url 下载链接
     * @param saveDir 保存路径
     * @param listener 下载回调
     */
    public void download(final String url, final String saveDir, final DownloadListener listener) {
        // Returns right after enqueueing; results arrive only through the listener.
        new Downloader(listener, url, saveDir, httpClient).startDownload();
    }

    /**
     * 开启下载并对保存的文件进行重命名
     *
     * @param url 下载链接
     * @param saveDir 保存路径
     * @param listener 下载回调
     * @param saveName 文件下载完成后重命名
     */
    public void download(final String url, final String saveDir, final String saveName, final DownloadListener listener) {
        new Downloader(listener, url, saveDir, saveName, httpClient).startDownload();
    }
}
