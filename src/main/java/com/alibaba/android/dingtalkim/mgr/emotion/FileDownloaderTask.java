/*
 * Downloads one URL into a file in a given directory and reports start, progress, completion,
 * error or cancellation to a listener. The outer task holds at most one DownloadThread at a time.
 * startDownload creates and starts it, setListener forwards a new listener to it, and
 * cancelDownload cancels it and clears both references. DownloadThread configures a request whose
 * response receiver streams the body to disk with saveStream before calling onFinished, or wraps
 * the failure in a DownloaderError for onError. A cancelled flag shared with the receiver silences
 * finish and progress callbacks once cancelRequest has run.
 */
package com.alibaba.android.dingtalkim.mgr.emotion;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.RequestUtils;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * 文件下载Task
 */
class FileDownloaderTask {

    /**
     * log tag
     **/
    private static final String TAG = FileDownloaderTask.class.getSimpleName();
    /**
     * buffer size
     **/
    private static final int BUFFER_SIZE = 8192;
    /**
     * downloader thead
     **/
    private DownloadThread downloadThread;
    /**
     * listener
     **/
    private DownloadTaskListener listener;

    /**
     * ctor
     */
    private FileDownloaderTask(final DownloadTaskListener listener) {
        // The constructor is private, so instances are made only from code inside this class; the
        // listener can be replaced later through setListener.
        this.listener = listener;
    }

    /**
     * set task listener
     */
    public void setListener(final DownloadTaskListener listener) {
        // The listener is kept here as well as handed to any running thread, so a download started
        // later by startDownload also receives it.
        this.listener = listener;
        if (this.downloadThread != null) {
            this.downloadThread.setListener(listener);
        }
    }

    /**
     * start to download
     */
    public void startDownload(final String url, final String dirPath, final String fileName, final Map<String, String> header, final Map<String, String> params) {
        // Only one download per task: while a thread reference is held, further calls are just
        // logged. The reference is cleared only by cancelDownload, so a finished or failed
        // download still blocks a new start on the same task.
        if (this.downloadThread == null) {
            this.downloadThread = new DownloadThread(url, dirPath, fileName, header, params);
            // The listener is attached before startRequest so that callbacks fired once the
            // request starts can reach it.
            this.downloadThread.setListener(listener);
            this.downloadThread.startRequest();
        } else {
            TraceUtils.logTraceError("im", "traceEmotion", "DownloadThread is running");
        }
    }

    /**
     * cancel download
     */
    public void cancelDownload() {
        if (this.downloadThread != null) {
            // cancelRequest reports onCancelled to the thread's listener before the references
            // here are dropped; clearing downloadThread lets a later startDownload create a fresh
            // thread.
            this.downloadThread.cancelRequest();
            this.downloadThread = null;
            this.listener = null;
        }
    }

    /**
     * 文件下载错误
     */
    public static class DownloaderError extends Exception {

        private static final long serialVersionUID = 1L;

        /**
         * These are the locally assigned kinds; for a failed response, the HTTP status code itself
         * is stored as the error code instead.
         */
        static final int ErrorUnkown = -1; // 未知的错误
        static final int ErrorIO = 1; // IO错误
        public static final int ErrorServer = 2; // 服务器错误
        public static final int ErrorInvalidFile = 3; // 无效的文件路径
        public static final int ErrorEmptyContent = 0;

        private int errorCode = ErrorUnkown;
        /**
         * Never reassigned, so getAssistantErrorCode always returns INVALID_ERROR_CODE, -999.
         */
        private final int mAssistErrorCode = INVALID_ERROR_CODE;
        static final int INVALID_ERROR_CODE = -999;

        /**
         * The given code replaces the ErrorUnkown default, and the throwable becomes the cause,
         * carrying either the IOException or the server's error description.
         */
        DownloaderError(final int errorCode, final Throwable throwable) {
            super(throwable);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * 获取请求的辅助错误码
         */
        public int getAssistantErrorCode() {
            return mAssistErrorCode;
        }
    }

    /**
     * http 下载任务
     */
    class DownloadThread {

        /**
         * All download settings are fixed at construction; a different download needs a new
         * DownloadThread.
         */
        private final String url;
        private final String dirPath;
        private final String fileName;
        private final Map<String, String> headers;
        private final Map<String, String> params;

        private DownloadTaskListener listener;

        /**
         * Last whole percent passed to onProgress, reset to 0 at each start; it never decreases
         * while the request runs.
         */
        private int progress = 0;
        /**
         * Once set by cancelRequest it stays true for this thread, so later finish and progress
         * callbacks return without doing anything.
         */
        private boolean cancelled = false;
        private Request request = null;

        DownloadThread(final String url, final String dirPath, final String fileName, final Map<String, String> headers, final Map<String, String> params) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
            this.headers = headers;
            this.params = params;
        }

        void setListener(final DownloadTaskListener listener) {
            this.listener = listener;
        }

        void startRequest() {
            TraceUtils.logTraceError("im", "traceEmotion", "request start,url=" + url);
            progress = 0;

            if (this.params != null) {
                String reqArtifactKey = this.params.get("artifact");

                if (reqArtifactKey != null) {
                    this.request = (Request) Doraemon.getArtifact(reqArtifactKey);
                }
            }
            this.request = RequestUtils.getRequest(RequestUtils.getReqArtifactName(this.params));

            // The request is fully configured, including its response receiver, before start is
            // called at the end of this method.
            this.request.setRequestUrl(url);
            this.request.setPerfTag(TAG);
            this.request.setCacheable(true);
            this.request.markHugeDownload();
            this.request.setRequestParams(params);
            this.request.setRequestHeaders(headers);
            this.request.setResponseReceiver(new ResponseReceiver() {
                @Override
                public void onRequestFinsh(Request request,
                                           Response response) {
                    // A cancelled download writes no file and reports no result, because
                    // cancelRequest has already reported onCancelled.
                    if (cancelled) {
                        TraceUtils.logTraceError("im", "traceEmotion", "cancel");
                        return;
                    }
                    if (response.isSuccess()) {
                        RequestInputStream body = response.getResponseBody();
                        // The target is dirPath/fileName. An existing file is overwritten, and if
                        // the directory does not exist, FileOutputStream throws and onError
                        // receives ErrorIO.
                        File file = new File(dirPath, fileName);
                        try {
                            TraceUtils.logTraceError("im", "traceEmotion", "success");
                            saveStream(body, file);
                            // onFinished is called only after the whole body has been written and
                            // both streams have been closed.
                            if (DownloadThread.this.listener != null) {
                                DownloadThread.this.listener.onFinished(dirPath, fileName);
                            }
                        } catch (IOException e) {
                            TraceUtils.logTraceError("im", "traceEmotion", "exception=" + e.getMessage());
                            if (DownloadThread.this.listener != null) {
                                DownloadThread.this.listener.onError(new DownloaderError(DownloaderError.ErrorIO, e));
                            }
                        }
                    } else {
                        TraceUtils.logTraceError("im", "traceEmotion", "download err,code=" + response.getStatusCode() + ",reason=" + response.getErrorDescription());
                        if (DownloadThread.this.listener != null) {
                            // Here the HTTP status code becomes the error code, and the error
                            // description is wrapped as the cause.
                            DownloadThread.this.listener.onError(new DownloaderError(response.getStatusCode(), new Throwable(response.getErrorDescription())));
                        }
                    }
                }

                @Override
                public void onRequestStarted(Request req) {
                    TraceUtils.logTraceError("im", "traceEmotion", "start");
                    if (DownloadThread.this.listener != null) {
                        DownloadThread.this.listener.onStarted();
                    }
                }

                @Override
                public void onProgressChange(Request req, long total,
                                             long current) {
                    if (cancelled) {
                        return;
                    }
                    // For example, total 200 and current 50 give 25.0. When current equals total
                    // the result is set to exactly 100 rather than computed.
                    double percent = current == total ? 100.0 : (double) current * 100.0 / total;
                    // Lower or equal percents are dropped. For example, with progress 25, a
                    // percent of 24.8 is ignored, while 30.4 is stored and sent as 30.
                    if (percent <= progress) {
                        return;
                    }
                    progress = (int) percent;
                    if (DownloadThread.this.listener != null) {
                        DownloadThread.this.listener.onProgress(progress, current);
                    }
                }
            });
            this.request.start();
        }

        /**
         * Repeat calls return at once, so onCancelled reaches the listener at most once per
         * thread.
         */
        void cancelRequest() {
            if (this.cancelled) {
                return;
            }
            this.cancelled = true;
            if (this.request != null) {
                // The request is cancelled and dropped; callbacks that still arrive afterwards are
                // stopped by the cancelled flag set just above.
                this.request.cancel(true);
                this.request = null;
            }
            if (this.listener != null) {
                // The listener is dropped right after onCancelled, so no later callback can reach
                // it.
                this.listener.onCancelled();
                this.listener = null;
            }
        }

        /**
         * Copies the stream to the file in 8192-byte chunks from the pool until read returns -1.
         * In the finally block the buffer goes back to the pool and both streams are closed,
         * whether or not the copy succeeded. An IOException is printed and rethrown so the
         * receiver can report ErrorIO.
         */
        private void saveStream(InputStream inputStream,
                                File file) throws IOException {
            OutputStream outputStream = null;
            byte[] readBytes = null;
            try {
                readBytes = ByteArrayPool.getBuf(BUFFER_SIZE);
                outputStream = new FileOutputStream(file);
                while (true) {
                    int readBytelen = inputStream.read(readBytes);
                    if (readBytelen == -1) {
                        break;
                    }
                    outputStream.write(readBytes, 0, readBytelen);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                ByteArrayPool.returnBuf(readBytes);
                if (outputStream != null) {
                    IOUtils.close(outputStream);
                }
                IOUtils.close(inputStream);
            }
        }
    }

    /**
     * onFinished, onError and onCancelled each end a download; once a download is cancelled, the
     * receiver calls neither onFinished nor onError.
     */
    interface DownloadTaskListener {

        /**
         * callback start before download
         */
        void onStarted();

        /**
         * callback received http response headers
         *
         * @param length      http response content length
         * @param contentType content type
         */
        void onResponseHeader(long length, String contentType);

        /**
         * callback download progress
         *
         * @param percent    percent [0~100]
         * @param downlaoded downloaded size
         */
        void onProgress(int percent, long downlaoded);

        /**
         * callback download error
         */
        void onError(DownloaderError error);

        /**
         * callback download cancelled
         */
        void onCancelled();

        /**
         * callback download finish
         */
        void onFinished(String dirPath, String fileName);
    }
}
