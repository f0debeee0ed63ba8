/*
 * Runs one non-streaming file upload and turns the upload library's callbacks into results for the
 * inherited UploadListener list. startUpload builds a per-upload OnUploadListener that closes over
 * the start time and the network type, then passes it to the inherited uploadController and to
 * doUpload. While the upload runs, progress callbacks save resume breakpoints in AuthCache. When
 * it ends, success writes the media ids to AuthCache, while failure either saves a breakpoint or
 * calls canWriteCache. The outcome is handed to UploadFinishedCallback as a Runnable that notifies
 * and clears the listeners, and is then reported with its duration.
 */
package com.alibaba.wukong.auth;

import android.os.SystemClock;

import com.alibaba.doraemon.impl.statistics.unify.FullFlowStatisticsManager;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.alibaba.wukong.upload.UploadResponse;
import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.UploadResult;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

import org.json.JSONObject;

public class BaseUploader extends ExtraResolver {

    /**
     * 上传结束回调
     */
    public interface UploadFinishedCallback {
        public void onUploadFinished(String uploadId, Runnable runnable);
    }

    public final String uploadId;
    public final UploadFinishedCallback listener;
    public Uploader uploader = null;
    /**
     * Taken once in the constructor from getStatistics, so it stays null for the life of this
     * uploader if the singleton could not be obtained.
     */
    public FullFlowStatisticsManager statistics;

    public final int networkType() {
        // Gives -1 when no statistics manager is available, so reports still get a value for the
        // network type.
        return (statistics != null ? statistics.getNetworkType() : -1);
    }

    public final FullFlowStatisticsManager getStatistics() {
        // Any Throwable from the singleton lookup is swallowed and turned into null; callers must
        // handle a missing manager.
        try {
            return FullFlowStatisticsManager.getInstance();
        } catch (Throwable tx) {
            return null;
        }
    }

    public BaseUploader(final String uploadId,
                        final UploaderExtra extra,
                        final UploadFinishedCallback listener) {
        super(extra);
        this.uploadId = uploadId;
        this.listener = listener;
        this.statistics = getStatistics();
    }

    public void startUpload() {
        // Captured before the listener is built so that both terminal callbacks report the full
        // elapsed time from this point; elapsedRealtime keeps counting through device sleep.
        final long startTime = SystemClock.elapsedRealtime();
        final int networkType = networkType();

        final OnUploadListener onUploadListener = new OnUploadListener() {

            // Highest whole percent reported so far; listeners hear about progress only when this
            // value rises.
            private volatile int lastPercent = 0;

            /**
             * 上次写断点的时间
             */
            private volatile long lastReportTime = SystemClock.uptimeMillis();

            // The extra from the latest onProgress call, so a failure can write a breakpoint for
            // the position that was last reached.
            private volatile UploaderExtra lastExtra = null;

            @Override
            public void onFailed(ErrorMsg.EStatus errMsg) {
                // A null status is treated as ErrorMsg.UNKNOWN_ERROR, so the code and reason are
                // never taken from a null.
                final int code = (errMsg == null ? ErrorMsg.UNKNOWN_ERROR.code() : errMsg.code());
                final String reason = (errMsg == null ? ErrorMsg.UNKNOWN_ERROR.reason() : errMsg.reason());

                TraceUtils.logTraceError("[TAG] UploadService",
                                         "[Upload] upload file fail " + code + " " + reason,
                                         "base");

                final UploaderExtra oldExtra = uploaderExtra;
                // Temporary-auth uploads are never cached and never resumed, so only other auth
                // types touch AuthCache here.
                if (oldExtra != null && oldExtra.getAuthType() != UploadParams.AuthType.TEMP_AUTH.getValue()) {
                    // 最近一次进度回调中的extra
                    final UploaderExtra extra = lastExtra;

                    // For these three statuses no breakpoint is written; the upload id only goes
                    // through AuthCache.canWriteCache, which onSuccess also calls.
                    if (errMsg == ErrorMsg.UPLOAD_RETRY
                            || errMsg == ErrorMsg.UPLOAD_SERVER_ERROR
                            || errMsg == ErrorMsg.UNKNOWN_ERROR) {

                        // Any other status writes a breakpoint, but only when the last progress
                        // extra can resume and its upload index is past 0, so an upload that
                        // failed before its first part leaves no breakpoint.
                        AuthCache.getInstance().canWriteCache(uploadId);

                    } else if (canResume(extra) && extra.getUpIdx() > 0) {
                        // 写断点
                        String key = ExtraResolver.resolveKey(extra);
                        AuthCache.getInstance().writeBreakpoint(uploadId, key);
                    }
                }

                if (listener != null) {
                    listener.onUploadFinished(uploadId, new Runnable() {
                        public void run() {
                            for (final UploadListener<UploadResponse> l : listeners) {
                                if (l != null) {
                                    l.onException(code, reason);
                                }
                            }
                            listeners.clear();
                        }
                    });
                }

                long endTime = SystemClock.elapsedRealtime();
                // Unlike the success report, this call also passes the network type taken at start
                // and the one taken now, so a network change during the upload can be seen.
                reportUpload(1, false, endTime - startTime, code, null, networkType, networkType());
            }

            @Override
            public void onProgress(long fileLength, long position, UploaderExtra extra) {
                lastExtra = extra;
                // Whole percent from integer math, for example 512 of 2048 bytes gives 51200 /
                // 2048 = 25.
                int current = (int) (position * 100 / fileLength);
                if (current > lastPercent) {
                    lastPercent = current;
                    // 距上次写断点超过5秒时写断点
                    long currentTime = SystemClock.uptimeMillis();
                    // Rate limit: a breakpoint is written only if more than 5000 ms have passed
                    // since the last one, and only on a callback where the percent has risen.
                    if (currentTime - lastReportTime > 5000) {
                        lastReportTime = currentTime;
                        // 写断点
                        if (canResume(extra) && uploaderExtra.getAuthType() != UploadParams.AuthType.TEMP_AUTH.getValue()) {
                            final String key = ExtraResolver.resolveKey(extra);
                            AuthCache.getInstance().writeBreakpoint(uploadId, key);
                        }
                    }

                    for (final UploadListener<UploadResponse> l : listeners) {
                        if (l != null) {
                            l.onProgress(fileLength, position, lastPercent);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(UploadResult result) {
                final String fileUrl = result.getMediaId();
                final String thumbUrl = result.getAuthMediaId();
                final String md5 = result.getFileMd5();

                // 写入缓存
                JSONObject json = new JSONObject();
                final UploaderExtra extra = uploaderExtra;
                // The JSON is filled and cached only for non-temporary auth; for temporary auth
                // the log below prints the empty object.
                if (extra != null && extra.getAuthType() != UploadParams.AuthType.TEMP_AUTH.getValue()) {
                    try {
                        json.put("mediaId", fileUrl);
                        json.put("authMediaId", thumbUrl);
                        json.put("md5", md5);
                        AuthCache.getInstance().writeCache(uploadId, json.toString());
                    } catch (Exception e) {
                        // do nothing
                    }
                }

                TraceUtils.logTrace("[TAG] UploadService",
                                    "[Upload] upload file succ " + json.toString(),
                                    "base");

                // Called on every success, whatever the auth type.
                AuthCache.getInstance().canWriteCache(uploadId);

                final UploadResponse response = new UploadResponse();
                response.setFileUrl(fileUrl);
                response.setThumbUrl(thumbUrl);
                // The file md5 is carried in the response's error message field.
                response.setErrorMessage(md5);

                if (listener != null) {
                    listener.onUploadFinished(uploadId, new Runnable() {
                        public void run() {
                            for (final UploadListener<UploadResponse> l : listeners) {
                                if (l != null) {
                                    l.onSuccess(response);
                                }
                            }
                            listeners.clear();
                        }
                    });
                }

                long endTime = SystemClock.elapsedRealtime();

                // The success report uses 200 as the code and passes the md5 instead of the
                // network types.
                reportUpload(1, true, endTime - startTime, 200, md5);
            }
        };

        // 设置监听器
        if (uploadController != null) {
            // The listener is given to the controller before the upload starts, so the controller
            // has it from the first callback.
            uploadController.setListener(onUploadListener);
        }

        // 普通上传
        if (uploaderExtra != null) {
            uploaderExtra.setStreaming(false);
        }
        // The uploader is kept in a field and passed to the controller, so the transfer can be
        // reached after this method returns.
        uploader = doUpload(uploaderExtra, onUploadListener);
        if (uploadController != null) {
            uploadController.setUploader(uploader);
        }
    }

    /**
     * The extension point for subclasses; this version starts a single-file upload from the
     * inherited uploaderExtra.
     */
    public Uploader doUpload(UploaderExtra extra, OnUploadListener listener) {
        return Uploader.uploadFile(uploaderExtra, listener);
    }
}
