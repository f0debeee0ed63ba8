package com.alibaba.android.dingtalkim.models;

import android.content.Context;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.selrovel.photokit.PhotoMagician;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.io.File;

/**
 * Fetches an image (a url or a local path) into the app's cache folder "share", so it can be
 * handed to another app; the listener gets the local file path, on the main thread.
 */
public class ShareDownloadManager {
    private static final ShareDownloadManager INSTANCE = new ShareDownloadManager();

    public static ShareDownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(Context context, String url, final ApiEventListener listener) {
        File dir = new File(context.getCacheDir(), "share");
        PhotoMagician.getInstance().saveToFile(url, dir.getAbsolutePath(), null, new Callback<String>() {
            @Override
            public void onSuccess(final String path) {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataReceived(path);
                    }
                });
            }

            @Override
            public void onException(final String code, final String reason) {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onException(code, reason);
                    }
                });
            }

            @Override
            public void onProgress(String data, int progress) {
            }
        });
    }
}
