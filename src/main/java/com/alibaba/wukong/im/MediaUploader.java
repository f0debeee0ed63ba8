package com.alibaba.wukong.im;

import com.alibaba.wukong.upload.UploadResponse;

/** An uploader that also uploads a medium on its own, answering with the server's upload response. */
public interface MediaUploader extends Uploader {

    void uploadMedia(UploadParams params, UploadListener<UploadResponse> listener);
}
