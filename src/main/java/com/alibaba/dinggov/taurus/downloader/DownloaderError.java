/*
 * Error codes from -101 to -105 and their matching messages, which Downloader passes to
 * DownloadListener.onError; the network and I/O messages are prefixes to which the exception text
 * or the response code is appended.
 */
package com.alibaba.dinggov.taurus.downloader;

public class DownloaderError {

    public static final int ERROR_NETWORK = -101;
    public static final int ERROR_IO = -102;
    public static final int ERROR_URL_EMPTY = -103;
    public static final int ERROR_SAVE_PATH_EMPTY = -104;
    public static final int ERROR_SAVE_PATH_CREATE_FAILED = -105;

    public static final String MSG_NETWORK_ERROR = "网络异常:";
    public static final String MSG_IO_ERROR = "I/O异常:";
    public static final String MSG_URL_EMPTY = "url为空";
    public static final String MSG_SAVE_PATH_EMPTY = "保存路径为空";
    public static final String MSG_SAVE_PATH_CREATE_FAILED = "保存路径不存在,且创建失败";
}
