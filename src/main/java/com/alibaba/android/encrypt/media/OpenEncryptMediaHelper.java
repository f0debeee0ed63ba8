package com.alibaba.android.encrypt.media;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.Callback;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.ProgressCallback;
import com.alibaba.doraemon.Doraemon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches an open-encrypted media file of a message over http and decrypts it to a local file.
 * The download goes to the cache folder; the encryption SDK then decrypts it, with the key that
 * the params lead to, else the one named in the file's own header. The callback gets the path of
 * the decrypted file.
 */
public class OpenEncryptMediaHelper {

    private static final String DIR = "open_encrypt_media";

    /**
     * The headers go with the request, the url params are added to its query. The decrypted file
     * is named fileName (a generated name when empty), in saveDir or, when that is null, the cache
     * folder.
     */
    public static void decryptDownloadWithOptions(String url, Map<String, String> headers, Map<String, String> urlParams,
                                                  String fileName, String saveDir, Callback<String> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onException("11001", "url is empty");
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (urlParams != null) {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        File dir = saveDir == null ? cacheDir() : new File(saveDir);
        String name = TextUtils.isEmpty(fileName) ? String.valueOf(System.nanoTime()) : fileName;
        downloadAndDecrypt(builder.build().toString(), headers, null, new File(dir, name), callback);
    }

    public static void decryptDownloadToPath(String url, String fileName, Callback<String> callback) {
        decryptDownloadWithOptions(url, null, null, fileName, null, callback);
    }

    /** Downloads url with the headers and decrypts it to target, on a task of its own. */
    public static void downloadAndDecrypt(final String url, final Map<String, String> headers, final EncryptParams params,
                                          final File target, final Callback<String> callback) {
        AndTools.newTask("openEncryptDownload").start(new Runnable() {
            @Override
            public void run() {
                final File downloaded = new File(cacheDir(), System.nanoTime() + ".enc");
                try {
                    download(url, headers, downloaded, callback);
                } catch (Exception e) {
                    downloaded.delete();
                    callback.onException("11002", "download failed: " + e.getMessage());
                    return;
                }
                target.getAbsoluteFile().getParentFile().mkdirs();
                if (OpenEncryptModule.getInstance().getEncryptSdk() == null) {
                    downloaded.delete();
                    callback.onException("11003", "encrypt sdk not ready");
                    return;
                }
                OpenEncryptModule.getInstance().getEncryptSdk().uploadKeyAsync(params, downloaded.getAbsolutePath(),
                        target.getAbsolutePath(), new Callback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                downloaded.delete();
                                callback.onSuccess(target.getAbsolutePath());
                            }

                            @Override
                            public void onException(String code, String reason) {
                                downloaded.delete();
                                callback.onException(code, reason);
                            }
                        });
            }
        });
    }

    public static File cacheDir() {
        File dir = new File(Doraemon.getContext().getCacheDir(), DIR);
        dir.mkdirs();
        return dir;
    }

    private static void download(String url, Map<String, String> headers, File file, Callback<String> callback) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IllegalStateException("http " + code);
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (callback instanceof ProgressCallback) {
                        ((ProgressCallback<String>) callback).notifyDownloadProgress(done, total);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
