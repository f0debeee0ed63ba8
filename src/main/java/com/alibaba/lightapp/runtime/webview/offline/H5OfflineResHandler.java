package com.alibaba.lightapp.runtime.webview.offline;

import android.content.Context;

import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.wukong.Callback;

import java.io.File;

/**
 * The H5 offline packages installed on the device: each lives in files/h5offline/&lt;appId&gt;/
 * &lt;version&gt;/ and is served under the virtual host https://&lt;appId&gt;.h5offline.
 */
public final class H5OfflineResHandler {
    private static final String OFFLINE_DIR = "h5offline";

    private H5OfflineResHandler() {
    }

    /**
     * Finds the installed package of appId with the highest version and hands its model to the
     * callback, or an exception when none is installed.
     */
    public static void prepare(Context context, String appId, Callback<AppModel> callback) {
        AppModel model = findInstalled(context, appId);
        if (model == null) {
            callback.onException("-1", "offline package not installed: " + appId);
        } else {
            callback.onSuccess(model);
        }
    }

    /** The installed package of appId with the highest version, or null when none is. */
    public static AppModel findInstalled(Context context, String appId) {
        File[] versions = appId == null ? null : new File(new File(context.getFilesDir(), OFFLINE_DIR), appId).listFiles(File::isDirectory);
        File newest = null;
        if (versions != null) {
            for (File version : versions) {
                if (newest == null || compareVersion(version.getName(), newest.getName()) > 0) {
                    newest = version;
                }
            }
        }
        if (newest == null) {
            return null;
        }
        AppInfoModel info = new AppInfoModel();
        info.setVhost("https://" + appId + "." + OFFLINE_DIR);
        info.setPackagePath(newest.getAbsolutePath());
        AppModel model = new AppModel();
        model.setAppId(appId);
        model.setVersion(newest.getName());
        model.setAppInfoModel(info);
        return model;
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    private static int compareVersion(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            String l = i < left.length ? left[i] : "0";
            String r = i < right.length ? right[i] : "0";
            int result;
            try {
                result = Long.compare(Long.parseLong(l), Long.parseLong(r));
            } catch (NumberFormatException e) {
                result = l.compareTo(r);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
