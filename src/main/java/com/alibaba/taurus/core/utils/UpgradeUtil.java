/*
 * Upgrade helpers: starting the system installer for a local apk, a local broadcast that tells
 * registered callbacks a new version exists, a toast shortcut, and a cached check of the CPU word
 * size. The broadcast pair goes through LocalBroadcastManager, so only receivers inside this
 * process see it.
 */
package com.alibaba.taurus.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.callback.NewVersionCallback;

import java.io.File;

public class UpgradeUtil {

    private static final String TAG = "UpgradeUtil";

    /**
     * The values equal the bit counts: 0x20 is 32 and 0x40 is 64.
     */
    public static final int ARCH_32 = 0x0020;
    public static final int ARCH_64 = 0x0040;

    /**
     * 0 means not computed yet; getArchBits replaces it with a non-zero value on its first call.
     */
    private static int cachedArchBits;

    /**
     * Fails silently: null arguments return early, and any exception, such as an authority with no
     * declared provider, is only logged.
     */
    public static void installApk(Context context, String apkFilePath) {
        if (apkFilePath == null || context == null) {
            return;
        }

        try {
            Intent apkIntent = new Intent(Intent.ACTION_VIEW);
            apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File apkFile = new File(apkFilePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                UpgradeCoreLogger.logDebug(TAG, "current version >=24");
                // The authority is the package name plus .fileprovider and must match a provider
                // declared in the manifest, or getUriForFile throws.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                apkIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                UpgradeCoreLogger.logDebug(TAG, "current version <24");
                apkIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            context.startActivity(apkIntent);
        } catch (Exception ex) {
            UpgradeCoreLogger.logError(TAG, "installApk error" + ex.getLocalizedMessage());
        }
    }

    /**
     * LocalBroadcastManager keeps one instance per application, so receivers registered through
     * any context of this app receive this broadcast.
     */
    public static void sendUpdateBroadcast() {
        Intent intent = new Intent(ACTION_UPDATE_BROADCAST);
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication())
                .sendBroadcast(intent);
    }
    public static final String ACTION_UPDATE_BROADCAST = "update_broadcast";

    /**
     * The receiver is not stored and this code never unregisters it; each call adds another one,
     * so a single broadcast runs callback once per registration.
     */
    public static void registerUpgradeBroadcast(Context context, final NewVersionCallback callback) {
        if (null == context) {
            UpgradeCoreLogger.logDebug(TAG, "registerUpgradeBroadcast context not null ");
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (ACTION_UPDATE_BROADCAST.equals(action)) {
                    callback.onNewVersion();
                }

            }
        }, new IntentFilter(ACTION_UPDATE_BROADCAST));
    }

    public static void showToast(String test) {
        ToastUtil.showToast(DinggovAppContext.getApplication(), test);
    }

    /**
     * 获取系统架构：32或64
     */
    public static int getArchBits() {
        // Computed lazily: it starts at ARCH_32 and switches to ARCH_64 when the abis string
        // contains 64, e.g. arm64-v8a. Any exception leaves it at 32.
        if (0 == cachedArchBits) {
            cachedArchBits = ARCH_32;
            try {
                if (null != DeviceInfo.getInstance().cpu) {
                    String arch = DeviceInfo.getInstance().cpu.abis;
                    if (!TextUtils.isEmpty(arch)) {
                        if (arch.contains("64")) {
                            cachedArchBits = ARCH_64;
                        }
                    }
                }
            } catch (Exception e) {
                // default 32 bits.
            }

        }

        return cachedArchBits;
    }

}
