package com.alibaba.android.dingtalkbase.dso;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.FileTools;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a native library from its descriptor's url to its file path on a worker thread, and
 * keeps the file only when its digest matches. Progress and the result reach the callback on the
 * main looper.
 */
public class DynamicDsoDownloadService {

    private static final DynamicDsoDownloadService INSTANCE = new DynamicDsoDownloadService();

    public static DynamicDsoDownloadService getInstance() {
        return INSTANCE;
    }

    public void download(final DynamicSo dynamicSo, final Callback<Void> callback) {
        if (dynamicSo == null || TextUtils.isEmpty(dynamicSo.getUrl()) || TextUtils.isEmpty(dynamicSo.getFilePath())) {
            fail(callback, DynamicSoUtils.ErrorCode.PARAM_MISSING, "no url or path for the so");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(dynamicSo.getFilePath());
                File temp = new File(target.getPath() + ".tmp");
                try {
                    fetch(dynamicSo, temp, callback);
                    if (!FileTools.checkFileDigestAlt(temp, dynamicSo.getDigest()) || !temp.renameTo(target)) {
                        temp.delete();
                        fail(callback, DynamicSoUtils.ErrorCode.LOAD_VERIFY_FAILED, "digest mismatch: " + dynamicSo.getName());
                        return;
                    }
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    });
                } catch (Exception e) {
                    temp.delete();
                    fail(callback, DynamicSoUtils.ErrorCode.CHECK_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
                }
            }
        }, "dsoDownload").start();
    }

    private void fetch(DynamicSo dynamicSo, File temp, final Callback<Void> callback) throws Exception {
        temp.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(dynamicSo.getUrl()).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
            long total = dynamicSo.getSize() > 0 ? dynamicSo.getSize() : connection.getContentLength();
            byte[] buffer = new byte[16 * 1024];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                final int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                if (percent != lastPercent && callback != null) {
                    lastPercent = percent;
                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(null, percent);
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void fail(final Callback<Void> callback, final String code, final String message) {
        DynamicSoUtils.log("download so failed, ", code, ", ", message);
        if (callback == null) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onException(code, message);
            }
        });
    }
}
