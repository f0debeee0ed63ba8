package com.alibaba.doraemon.impl.request;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.encrypt.media.OpenEncryptMediaHelper;
import com.alibaba.android.encrypt.sdk.Callback;
import com.alibaba.android.encrypt.sdk.EncryptParams;

import java.io.File;

/**
 * Fetches an encrypted media file of the chat by http url or media id and decrypts it to a local
 * file through OpenEncryptMediaHelper; the callback gets the path of the decrypted file.
 */
public class ModularOpenEncryptMediaHelper {

    /** The media to fetch and the params (cid, message id, cwk or meta) that its key comes from. */
    public static class DecryptRequest {
        public final String url;
        public final EncryptParams params;

        public DecryptRequest(String url, EncryptParams params) {
            this.url = url;
            this.params = params;
        }
    }

    /** Decrypts with the key named in the file's own header. */
    public static void downloadAndDecrypt(String urlOrMediaId, String destPath, Callback<String> callback) {
        downloadAndDecrypt(new DecryptRequest(urlOrMediaId, null), destPath, callback);
    }

    /**
     * An empty destPath puts the decrypted file in the cache folder. A ProgressCallback is told
     * the bytes of the download as they come.
     */
    public static void downloadAndDecrypt(DecryptRequest request, String destPath, Callback<String> callback) {
        if (TextUtils.isEmpty(request.url)) {
            callback.onException("11001", "url is empty");
            return;
        }
        File target = TextUtils.isEmpty(destPath)
                ? new File(OpenEncryptMediaHelper.cacheDir(), String.valueOf(System.nanoTime())) : new File(destPath);
        OpenEncryptMediaHelper.downloadAndDecrypt(MediaIdUtils.toUrl(request.url), null, request.params, target, callback);
    }
}
