/*
 * Runs a streaming upload and sends its callbacks straight to the inherited listeners. Unlike
 * BaseUploader, it writes no breakpoints, uses no cache and sends no reports, and it never clears
 * the listener list. The one OnUploadListener field is created with the instance, so its percent
 * counter is shared by every call to startStreamUpload on the same object.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadResponse;
import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.UploadResult;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

public class StreamUploader extends ExtraResolver {

    public final OnUploadListener listener = new OnUploadListener() {

        private volatile int lastPercent = 0;

        @Override
        public void onFailed(ErrorMsg.EStatus errMsg) {
            // A null status is reported as ErrorMsg.UNKNOWN_ERROR.
            final int msg = (errMsg == null ? ErrorMsg.UNKNOWN_ERROR.code() : errMsg.code());
            final String reason = (errMsg == null ? ErrorMsg.UNKNOWN_ERROR.reason() : errMsg.reason());

            TraceUtils.logTraceError("[TAG] UploadService", "[Upload] upload stream fail " + msg + " "
                    + reason, "base");

            for (final UploadListener<UploadResponse> l : listeners) {
                if (l != null) {
                    l.onException(msg, reason);
                }
            }
        }

        @Override
        public void onProgress(long fileLength, long position, UploaderExtra extra) {
            // A non-positive length is skipped, which also avoids dividing by zero below.
            if (fileLength <= 0) {
                return;
            }
            // For example, position 300 of length 1000 gives 30, and listeners hear it only if it
            // is above the last percent sent.
            int current = (int) (position * 100 / fileLength);
            if (current > lastPercent) {
                lastPercent = current;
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

            TraceUtils.logTrace("[TAG] UploadService", "[Upload] upload stream succ " + fileUrl
                    + " authMedia:" + thumbUrl, "base");

            // Only the two media ids are set; the file md5 is not added to this response.
            final UploadResponse response = new UploadResponse();
            response.setFileUrl(fileUrl);
            response.setThumbUrl(thumbUrl);

            for (final UploadListener<UploadResponse> l : listeners) {
                if (l != null) {
                    l.onSuccess(response);
                }
            }
        }
    };

    public StreamUploader(final UploaderExtra extra) {
        super(extra);
    }

    public void startStreamUpload() {
        // 设置监听器
        if (uploadController != null) {
            uploadController.setListener(listener);
        }

        // 流式上传
        uploaderExtra.setStreaming(true);
        final Uploader uploader = Uploader.uploadFile(uploaderExtra, listener);
        if (uploadController != null) {
            uploadController.setUploader(uploader);
        }
    }
}
