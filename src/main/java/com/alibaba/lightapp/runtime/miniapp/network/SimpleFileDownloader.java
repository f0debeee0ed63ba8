/*
 * Downloads one URL into a temporary local file and reports the outcome to the inherited listener.
 * start takes a fresh request object from Doraemon and configures it with the URL, headers
 * converted from the inherited JSON header string, a unique cache key, and caching turned off. The
 * response callback checks, in order, for a missing response, an unsuccessful response, an
 * oversized file on a cellular connection and a non-2xx status. It then saves the body through
 * LocalResManager and passes the resulting model in a Result to onSuccess. Every failure reaches
 * onError with code 12.
 */
package com.alibaba.lightapp.runtime.miniapp.network;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;

import dingtalk.alipay.mobile.nebula.util.H5Log;

import java.util.Map;

/**
 * 简单下载器
 */
public class SimpleFileDownloader extends FileDownloader {

    private static final String TAG = "SimpleFileDownloader";

    //视频文件后缀
    private static final String VIDEO_TYPE_MP4 = "MP4";

    //下载文件的目标类型
    private LocalResManager.FileType mDestFileType;

    /**
     * Non-null once start has run; it serves both as the already-started marker and as the handle
     * that cancel acts on.
     */
    private Request mTask;

    @Override
    public void start() {
        // A second start reports an error instead of issuing another request, even if the first
        // request has finished.
        if (mTask != null) {
            // 同一下载器只能启动一次
            if (mListener != null) {
                mListener.onError(12, "cannot start file downloader more than once", new Exception("cannot start file downloader more than once"));
            }
            return;
        }

        mTask = (Request) Doraemon.getArtifact("REQUEST");
        doDownload();
    }

    @Override
    public void cancel() {
        // Before start, or after the request has already been cancelled, this does nothing.
        if(mTask != null && !mTask.isCanceled()){
            H5Log.d(TAG, "cancel task url: " + mReqUrl);
            mTask.cancel(false);
        }
    }

    /**
     * 简单网络请求下载文件
     */
    private void doDownload() {

        // An empty URL ends the download here with no listener callback, and because mTask is
        // already set, this downloader cannot be started again.
        if(TextUtils.isEmpty(mReqUrl)) {
            return;
        }
        String fileSuffix = FileUtil.getFileSuffix(mReqUrl);
        // The suffix match ignores case, so "clip.Mp4" gives "MP4" and marks the target as video.
        // Any other suffix leaves the type null unless the response headers later identify a
        // video.
        if (!TextUtils.isEmpty(fileSuffix) && TextUtils.equals(fileSuffix.toUpperCase(), VIDEO_TYPE_MP4)) {
            mDestFileType = LocalResManager.FileType.VIDEO;
        }
        H5Log.d(TAG, "download file suffix: " + fileSuffix);
        // The cache key adds the current time and a random number, so two downloads of the same
        // URL never share a cache entry.
        mTask.setRequestUrl(mReqUrl)
                .setRequestHeaders(jsonToMap(mReqHeaders))
                .setCacheKey(mReqUrl + "-" + System.currentTimeMillis() + "-" + Math.random())
                .setCacheable(false)
                .setResponseReceiver(
                        new ResponseReceiver() {
                            @Override
                            public void onRequestFinsh(Request request, Response response) {

                                if (response == null) {
                                    if (mListener != null) {
                                        mListener.onError(12, "response is null", null);
                                    }
                                    return;
                                }

                                if (!response.isSuccess()) {
                                    if (mListener != null) {
                                        mListener.onError(12, "response is unsuccessful: " + response.getErrorDescription(), null);
                                    }
                                    return;
                                }

                                // 禁止在cellular网络下载超过10M的文件
                                if (!RuntimeGrayReleaseManager.getInstance().isFeatureOpen("ra_506x_remove_jsapi_10m_limit")) {
                                    // This limit is skipped entirely while the feature switch
                                    // above is open, and it applies only when Wi-Fi is not
                                    // connected. 10485760 is 10 × 1024 × 1024 bytes, so a body of
                                    // exactly that length still passes.
                                    if (!AndTools.isWifiConnected(null) && response.dataLength() > 10485760L) {
                                        H5Log.d(TAG, "file too large in cellular network");
                                        if (mListener != null) {
                                            mListener.onError(12, "file too large in cellular network", new Exception("file too large in cellular network"));
                                        }
                                        return;
                                    }
                                }

                                // Only a status from 200 to 299 saves the file. For example, 204
                                // succeeds, while 304 or 404 falls to the error branch with the
                                // status in the message.
                                int statsCode = response.getStatusCode();
                                // http status in [200, 300) is considered as success
                                if (statsCode >= 200 && statsCode < 300) {

                                    Map<String, String> headerMap = response.getResponseHeaders();
                                    if (headerMap != null && !headerMap.isEmpty()) {
                                        String contentType = headerMap.get("Content-Type");
                                        // Map lookup is case-sensitive, so both spellings of the
                                        // header are tried. The value must equal "video/mp4" after
                                        // lowercasing, so "video/mp4; codecs=avc1" does not mark
                                        // the file as video.
                                        String lowCaseContentType = headerMap.get("content-type");
                                        if ((!TextUtils.isEmpty(contentType) && "video/mp4".equals(contentType.toLowerCase()))
                                                || (!TextUtils.isEmpty(lowCaseContentType) && "video/mp4".equals(lowCaseContentType.toLowerCase()))) {
                                            mDestFileType = LocalResManager.FileType.VIDEO;
                                        }
                                    }
                                    // mDestFileType is still null here when neither the suffix nor
                                    // the header identified a video.
                                    LocalResModel resModel = LocalResManager.getInstance()
                                            .saveTempFile(response.getResponseBody(), null, mDestFileType);
                                    if (resModel == null) {
                                        if (mListener != null) {
                                            mListener.onError(12, "save temp file failed", null);
                                        }
                                        return;
                                    }

                                    if (mListener != null) {
                                        Result result = new Result();
                                        result.localResModel = resModel;
                                        mListener.onSuccess(result);
                                    }
                                } else {
                                    if (mListener != null) {
                                        mListener.onError(12, "download failed statusCode=" + statsCode, null);
                                    }
                                }
                            }

                            @Override
                            public void onRequestStarted(Request request) {
                                if (mListener != null) {
                                    mListener.onStart();
                                }
                            }

                            @Override
                            public void onProgressChange(Request request, long total, long current) {
                                if (mListener != null && total != 0) {
                                    // Multiplying in long before dividing keeps precision: 512 of
                                    // 2048 bytes gives 25. Calls with a total of 0 are dropped,
                                    // which avoids dividing by zero.
                                    int progress = (int) (current * 100 / total);
                                    mListener.onProgress(progress);
                                }
                            }
                        }).start();

    }
}
