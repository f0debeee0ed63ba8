/*
 * Extends BaseUploader to upload with a second UploaderExtra next to the main one, and reuses all
 * of the base class's progress, cache and result handling through its override of doUpload.
 */
package com.alibaba.wukong.auth;

import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

public class DualUploader extends BaseUploader {

    public UploaderExtra streamExtra;

    public DualUploader(final String uploadId, final UploaderExtra extra,
            final UploaderExtra streamExtra, final UploadFinishedCallback listener) {
        super(uploadId, extra, listener);
        this.streamExtra = streamExtra;
    }

    @Override
    public Uploader doUpload(UploaderExtra extra, OnUploadListener listener) {
        if (this.streamExtra != null) {
            this.streamExtra.setStreaming(false);
        }
        // Both extras are marked non-streaming first, the main one in startUpload and the second
        // one here, before Uploader.uploadFile gets both of them.
        return Uploader.uploadFile(uploaderExtra, streamExtra, listener);
    }
}
