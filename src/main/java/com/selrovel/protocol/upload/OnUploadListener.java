package com.selrovel.protocol.upload;

/** Hears an upload: its progress, then its result or its failure. */
public interface OnUploadListener {

    void onProgress(long fileLength, long position, UploaderExtra extra);

    void onSuccess(UploadResult result);

    void onFailed(ErrorMsg.EStatus status);
}
