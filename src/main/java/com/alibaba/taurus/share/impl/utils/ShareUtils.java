package com.alibaba.taurus.share.impl.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.share.IMShareCallback;
import com.alibaba.taurus.im.share.IMShareService;
import com.alibaba.taurus.im.share.handler.IMShareHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the external share: the Uris an intent carries, their files, and the hand-over to IM.
 */
public class ShareUtils {

    private static final String TAG = "ShareUtils";

    /**
     * The Uris of EXTRA_STREAM (one, or a list for ACTION_SEND_MULTIPLE), else of the ClipData,
     * each once and in order. Never null.
     */
    public static List<Uri> extractUris(Intent intent) {
        List<Uri> uris = new ArrayList<>();
        if (intent == null) {
            return uris;
        }
        try {
            if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (list != null) {
                    for (Uri uri : list) {
                        addUri(uris, uri);
                    }
                }
            } else {
                Object stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (stream instanceof Uri) {
                    addUri(uris, (Uri) stream);
                }
            }
        } catch (Exception e) {
            ShareLogger.e(TAG, "extractUris from extras failed: " + e.getMessage());
        }
        if (uris.isEmpty()) {
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    addUri(uris, clipData.getItemAt(i).getUri());
                }
            }
        }
        return uris;
    }

    private static void addUri(List<Uri> uris, Uri uri) {
        if (uri != null && !uris.contains(uri)) {
            uris.add(uri);
        }
    }

    /**
     * A readable file for each Uri: its own path where that can be read, else a copy in the share
     * temp folder. Uris that give neither are left out.
     */
    public static List<String> getFilePaths(Activity activity, List<Uri> uris) {
        List<String> paths = new ArrayList<>();
        if (uris == null) {
            return paths;
        }
        for (Uri uri : uris) {
            String path = UriToPathUtil.getRealFilePath(activity, uri);
            if (!TextUtils.isEmpty(path) && SafeUtils.isInsideAppDataDir(path, activity)) {
                ShareLogger.e(TAG, "skip uri in app storage:" + uri);
                continue;
            }
            if (TextUtils.isEmpty(path) || !new File(path).canRead()) {
                path = FileUtil.copyUriToTempFile(activity, uri);
            }
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            } else {
                ShareLogger.e(TAG, "can't get path from uri:" + uri);
            }
        }
        return paths;
    }

    /**
     * Opens IM's contact picker to send what the handler holds.
     */
    public static void sendToIM(final Activity activity, IMShareHandler handler) {
        IMShareService shareService = BundlePlatform.getService(IMShareService.class);
        if (shareService == null) {
            ShareLogger.e(TAG, "sendToIM return, IMShareService is null");
            return;
        }
        shareService.share(handler, new IMShareCallback() {
            @Override
            public void onSuccess() {
                ShareLogger.i(TAG, "share to IM success");
            }

            @Override
            public void onFailure(String errorCode, String errorInfo) {
                ShareLogger.e(TAG, "share to IM failed: " + errorCode + " " + errorInfo);
            }

            @Override
            public void onCancel() {
                ShareLogger.i(TAG, "share to IM canceled");
            }
        });
    }

    /**
     * The preview of several shared files: their number.
     */
    public static View createFileCountView(Activity activity, int count) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText(String.valueOf(count));
        return view;
    }
}
