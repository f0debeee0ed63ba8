package com.alibaba.android.dingtalkbase.tools;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.impl.RequestUtils;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Downloads one URL into dirPath/fileName through a Doraemon request and reports each step to its
 * listener: start, begin (with the body size), progress in whole percents, then finished, error
 * or cancel. One download per task; cancelDownload ends it and a later startDownload runs again.
 */
public class FileDownloaderTask {

    private static final String TAG = "FileDownloaderTask";
    private static final int BUFFER_SIZE = 8192;

    private final DownloadTaskListener listener;
    private Request request;
    private volatile boolean cancelled;

    public FileDownloaderTask(DownloadTaskListener listener) {
        this.listener = listener;
    }

    public void startDownload(final String url, final String dirPath, final String fileName, Map<String, String> header, Map<String, String> params) {
        if (request != null) {
            TraceUtils.logTraceError("dingtalkbase", TAG, "download is running");
            return;
        }
        cancelled = false;
        if (listener != null) {
            listener.onTaskStart();
        }
        request = RequestUtils.getRequest(RequestUtils.getReqArtifactName(params));
        request.setRequestUrl(url);
        request.setPerfTag(TAG);
        request.markHugeDownload();
        request.setRequestParams(params);
        request.setRequestHeaders(header);
        request.setResponseReceiver(new ResponseReceiver() {
            private int progress;

            @Override
            public void onRequestStarted(Request req) {
            }

            @Override
            public void onProgressChange(Request req, long current, long total) {
                if (cancelled || total <= 0) {
                    return;
                }
                int percent = current >= total ? 100 : (int) (current * 100 / total);
                if (percent > progress && listener != null) {
                    progress = percent;
                    listener.onDownloading(percent, current);
                }
            }

            @Override
            public void onRequestFinsh(Request req, Response response) {
                request = null;
                if (cancelled) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    int code = response == null ? DownloaderError.ErrorServer : response.getStatusCode();
                    String reason = response == null ? "no response" : response.getErrorDescription();
                    TraceUtils.logTraceError("dingtalkbase", TAG, "download failed, code=" + code + ", reason=" + reason);
                    if (listener != null) {
                        listener.onDownloadError(new DownloaderError(code, new Throwable(reason)));
                    }
                    return;
                }
                RequestInputStream body = response.getResponseBody();
                try {
                    if (listener != null) {
                        listener.onDownloadBegin(body == null ? 0 : body.length(), fileName);
                    }
                    save(body, new File(dirPath, fileName));
                    if (listener != null) {
                        listener.onDownloadFinished(dirPath, fileName);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onDownloadError(new DownloaderError(DownloaderError.ErrorIO, e));
                    }
                }
            }
        });
        request.start();
    }

    public void cancelDownload() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        if (request != null) {
            request.cancel(true);
            request = null;
        }
        if (listener != null) {
            listener.onDownloadCancel();
        }
    }

    private static void save(RequestInputStream body, File file) throws IOException {
        if (body == null) {
            throw new IOException("empty body");
        }
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            IOUtils.close(body);
            throw e;
        }
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = body.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            IOUtils.close(out);
            IOUtils.close(body);
        }
    }

    /**
     * Why a download failed: ErrorIO for a local write failure, else the server's status code.
     */
    public static class DownloaderError extends Exception {
        private static final long serialVersionUID = 1L;

        public static final int ErrorIO = 1;
        public static final int ErrorServer = 2;

        private final int errorCode;

        public DownloaderError(int errorCode, Throwable cause) {
            super(cause);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public interface DownloadTaskListener {
        void onTaskStart();

        void onDownloadBegin(long size, String fileName);

        void onDownloading(int percent, long downloadSize);

        void onDownloadFinished(String dirPath, String fileName);

        void onDownloadError(DownloaderError error);

        void onDownloadCancel();
    }
}
