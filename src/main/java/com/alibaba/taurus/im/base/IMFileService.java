/*
 * Declares file transfer operations: download a URL to a local path, and upload a source file in
 * encrypted form through a temporary file, returning a String through the callback.
 */
package com.alibaba.taurus.im.base;

import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.callback.DownloadCallback;

public interface IMFileService {

    void downloadFile(String url, String localFile, DownloadCallback callback);

    void uploadEncrypted(EncryptParams encryptParams, String sourceFile, String tempFile, CallbackWrapper<String> callback);

    /**
     * Holds the key, iv and data for uploadEncrypted; the constructor keeps the given array
     * reference.
     */
    class EncryptParams {
        public final String key;
        public final String iv;
        public final byte[] data;

        public EncryptParams(String key, String iv, byte[] data) {
            this.key = key;
            this.iv = iv;
            this.data = data;
        }
    }
}
