/*
 * Bridges IM file transfer to encryption SDKs. downloadFile hands a media id to the
 * encrypted-media helper, which downloads and decrypts into filePath. uploadEncrypted encrypts a
 * local file into targetPath with the encrypt plugin's SDK. Both adapt the SDK callbacks to the IM
 * callback types, forwarding success, progress and errors.
 */
package com.alibaba.taurus.im;

import com.alibaba.android.encrypt.sdk.Callback;
import com.alibaba.android.encrypt.sdk.ProgressCallback;
import com.alibaba.android.encrypt.sdk.impl.EncryptParamsV2;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.doraemon.impl.request.ModularOpenEncryptMediaHelper;
import com.alibaba.taurus.dingtalkadapter.encrypt.EncryptPlugin;
import com.alibaba.taurus.im.base.IMFileService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.callback.DownloadCallback;

import java.util.HashMap;
import java.util.Map;

public class IMFileServiceImpl implements IMFileService {
    @Override
    public void downloadFile(final String mediaId, final String filePath, final DownloadCallback downloadCallback) {

        ModularOpenEncryptMediaHelper.downloadAndDecrypt(mediaId, filePath, new ProgressCallback() {
            @Override
            public void onSuccess(Object o) {
                // The helper's success result is cast to the downloaded file path; a null
                // downloadCallback turns every notification into a no-op.
                notifyDownloadSuccess((String)o);
            }

            public void notifyDownloadSuccess(String downloadedPath) {
                if (downloadCallback != null) {
                    downloadCallback.onSuccess(downloadedPath);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (downloadCallback != null) {
                    downloadCallback.onError(new BaseErrorMessage(code, reason));
                }
            }

            @Override
            public void notifyDownloadProgress(long current, long total) {
                if (downloadCallback != null) {
                    downloadCallback.onProgress(current, total);
                }
            }
        });

    }

    @Override
    public void uploadEncrypted(EncryptParams encryptParams,String filePath,final String targetPath,final CallbackWrapper<String> callback) {
        // Without a callback there is no way to report the result, so nothing is encrypted.
        if(callback == null){
            return;
        }
        try {
            EncryptParamsV2 encryptParamsV2 = new EncryptParamsV2(encryptParams.key, encryptParams.data);
            Map<String,String> ext = new HashMap<>(2);
            // The extension map carries the params' key under "cid" and its iv under "msgId", and
            // is sized for exactly these two entries.
            ext.put("cid",encryptParams.key);
            ext.put("msgId",encryptParams.iv);
            encryptParamsV2.setExtension(ext);
            EncryptPlugin.getEncryptSdk().encryptFile(encryptParamsV2,  filePath, targetPath, new Callback() {
                @Override
                public void onSuccess(Object o) {
                    notifyEncryptSuccess((Void) o);
                }

                public void notifyEncryptSuccess(Void result) {
                    // Success reports targetPath, where the encrypted file was written, rather
                    // than the SDK's own result object.
                    callback.onSuccess(targetPath);
                }

                @Override
                public void onException(String code, String reason) {
                    callback.onErrorDetail(code,reason);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while setting up or starting encryption, such as a null
            // encryptParams, go through the same error callback with code ERROR_11002 and the
            // exception message.
            callback.onErrorDetail(IMKitConstants.ErrorCode.ERROR_11002,e.getMessage());
        }
    }


}
