/*
 * Builds the intent that hands an apk file to the system installer, and checks a downloaded apk
 * before it is installed. verifyApk reads the channel block embedded in the apk, takes the Base64
 * value stored under CHANNEL_KEY, strips that block from the file, and lets DingsecretService
 * check the stripped file against the decoded bytes. Each failing step logs a warning, and most
 * also record a trace event with a negative code.
 */
package com.alibaba.taurus.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.dingsecret.api.DingsecretService;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;
import com.meituan.android.walle.ChannelWriter;
import com.meituan.android.walle.SignatureNotFoundException;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class PackageHelper
{
    private static final String TAG = "PackageHelper";

    private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";

    /**
     * Key looked up in the channel extra info; its value is the Base64 text whose decoded bytes
     * are passed to checkKey.
     */
    private static final String CHANNEL_KEY = "zwdd";

    /**
     * 创建安装 apk 的 Intent
     *
     * @param ctx 上下文
     * @param path 要打开的文件路径
     * @param providerClass FileProvider 的 authority，Android 7.0 及以上使用
     * @return Intent
     */
    public static Intent createInstallIntent(Context ctx, String path, String providerClass)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(ctx, providerClass, new File(path));
            intent.setDataAndType(uri, MIME_TYPE_APK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else {
            intent.setDataAndType(Uri.parse("file://" + new File(path).toString()), MIME_TYPE_APK);
        }

        // Required because ctx may be a non-activity context, which can only start activities in a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Returns true only when the file exists, holds a non-empty value under CHANNEL_KEY, the block
     * is removed, the value decodes and DingsecretService is present and accepts it. Trace codes
     * are -1 empty path, -2 missing file, -3 no channel, -4 no key, -5 empty value and -6 failed
     * removal; decode failures and a missing service return false with no trace event.
     */
    public static boolean verifyApk(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            UpgradeCoreLogger.logWarning(TAG, "verify apk path is empty");
            TraceUtils.logEventWithSubType(
                    Trace.EVENT_NAME,
                    Trace.VERIFY_ACTION,
                    "-1",
                    "path is empty");
            return false;
        }

        File apkFile = new File(apkPath);
        if (!apkFile.exists() || !apkFile.isFile()) {
            UpgradeCoreLogger.logWarning(TAG, "verify apk file is not exist = " + apkPath);

            TraceUtils.logEventWithSubType(
                    Trace.EVENT_NAME,
                    Trace.VERIFY_ACTION,
                    "-2",
                    "file is valid");
            return false;
        }

        ChannelInfo channel = ChannelReader.get(apkFile);
        if (null == channel) {
            UpgradeCoreLogger.logWarning(TAG, "found no channelInfo in apk = " + apkPath);
            TraceUtils.logEventWithSubType(
                    Trace.EVENT_NAME,
                    Trace.VERIFY_ACTION,
                    "-3",
                    "no channel info");

            return false;
        }

        Map<String, String> extraInfo = channel.getExtraInfo();
        if (null != extraInfo && extraInfo.containsKey(CHANNEL_KEY)) {
            String mac_64 = extraInfo.get(CHANNEL_KEY);
            if (TextUtils.isEmpty(mac_64)) {
                UpgradeCoreLogger.logWarning(TAG, "found key in apk, but value is empty");
                TraceUtils.logEventWithSubType(
                        Trace.EVENT_NAME,
                        Trace.VERIFY_ACTION,
                        "-5",
                        "no mac");
                return false;
            }

            UpgradeCoreLogger.logInfo(TAG, "mac_64 = " + mac_64);

            try {
                // Changes the file on disk before the check, so the channel block is gone even if
                // the check that follows fails.
                ChannelWriter.remove(apkFile);
            } catch (IOException | SignatureNotFoundException e) {
                UpgradeCoreLogger.logInfo(TAG, "remove extra info failed", e);

                TraceUtils.logEventWithSubType(
                        Trace.EVENT_NAME,
                        Trace.VERIFY_ACTION,
                        "-6",
                        e.getMessage());

                return false;
            }

            byte[] mac = null;
            try {
                // NO_WRAP expects a single-line value; malformed Base64 throws
                // IllegalArgumentException, which is caught below and turns into false.
                mac = Base64.decode(mac_64, Base64.NO_WRAP);
            } catch (Exception e) {
                UpgradeCoreLogger.logInfo(TAG, "base64 decode error", e);
                return false;
            }

            if (null == mac) {
                UpgradeCoreLogger.logWarning(TAG, "mac is null");
                return false;
            }

            // A missing service makes verification fail rather than pass.
            DingsecretService dingsecretService = BundlePlatform.getService(
                    DingsecretService.class);
            return dingsecretService != null &&
                    dingsecretService.checkKey(apkPath, mac);

        } else {
            UpgradeCoreLogger.logWarning(TAG, "found no extra info in apk = " + apkPath);

            TraceUtils.logEventWithSubType(
                    Trace.EVENT_NAME,
                    Trace.VERIFY_ACTION,
                    "-4",
                    "no extra info");

            return false;
        }
    }
}
