/*
 * Holds the uploader and listener for one streaming upload, so the upload can be committed or
 * cancelled from outside. commit hands the listener to the uploader only while an uploader is set
 * and the controller is not cancelled. cancel stops the uploader, sets the flag and reports
 * UPLOAD_CANCEL to the listener. commit, cancel and isCanceled all run under the instance lock, so
 * a commit and a cancel never interleave.
 */
package com.alibaba.wukong.upload;

import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.Uploader;

/**
 * 文件上传控制
 */
public class UploadController {
    public Uploader uploader;
    public OnUploadListener listener;
    public boolean canceled = false;

    public UploadController() {
        uploader = null;
        listener = null;
    }

    public synchronized void commit() {
        if (uploader != null && !canceled) {
            uploader.commitStreaming(listener);
        }
    }

    public void setListener(OnUploadListener listener) {
        this.listener = listener;
    }

    public void setUploader(Uploader uploader) {
        this.uploader = uploader;
    }

    /**
     * A second call returns at once, so the listener hears UPLOAD_CANCEL at most once per
     * controller. If the uploader already reports itself cancelled, this returns without setting
     * the flag or notifying the listener.
     */
    public synchronized void cancel() {
        if (canceled) {
            return;
        }
        if (uploader != null) {
            if (uploader.isCanceled()) {
                return;
            }
            uploader.cancel();
        }
        canceled = true;
        if (listener != null) {
            listener.onFailed(ErrorMsg.UPLOAD_CANCEL);
        }
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }
}
