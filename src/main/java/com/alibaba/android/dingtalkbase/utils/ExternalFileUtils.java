/*
 * Turns file paths into Uris and opens them in external apps through ACTION_VIEW intents.
 * getUriForFile chooses between a plain file Uri and a FileProvider content Uri from the OS level,
 * the app's target SDK and a force flag. openFile builds on it, and sends APK files to a separate
 * install path when a config switch allows. On Android N and later, both launch paths relax the
 * StrictMode VM policy around startActivity and restore it afterwards.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.permission.compat.util.common.CommonUtils;
import com.alibaba.android.dingtalk.permission.compat.util.common.ToastUtils;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.selrovel.photokit.utils.FileUtil;

import java.io.File;
import java.util.Arrays;

public class ExternalFileUtils {
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public static Uri getUriForPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        return getUriForFile(new File(path));
    }

    public static Uri getUriForFile(File file) {
        return getUriForFile(file, false);
    }

    public static Uri getUriForFile(File file, boolean forceUseFileProvider) {
        if (file == null) {
            return null;
        }
        Context context = DingtalkBase.getInstance().getApplication();
        // A file Uri is returned only when the caller does not force the provider and either the
        // device is below Android N or the target SDK is below 24. For example, target 23 on an N
        // device still gets a file Uri.
        if ( !forceUseFileProvider && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || CommonUtils.getTargetSdkVersion(context) < 24)) {
            return Uri.fromFile(file);
        }
        // The authority must match a FileProvider declared by the app, or
        // FileProvider.getUriForFile throws IllegalArgumentException; it also throws when the file
        // lies outside that provider's configured paths.
        String authority = AndTools.isNewFileProviderEnabled()? StringUtils.concatStrings(context.getPackageName(), ".share.fileprovider")
                : FileUtil.getProviderAuthority(context);
        return FileProvider.getUriForFile(context, authority, file);
    }

    public static void openFile(Context context, String path, String mimeType, String failureTips) {
        if(context != null && !TextUtils.isEmpty(path)) {
            try {
                if (APK_MIME_TYPE.equals(mimeType)
                        && ConfigInterface.getInstance().getBoolean(ConfigKey.OPEN_APK_FILE_EXTERNAL_API_24, true)) {
                    installApk(context, path);
                    return;
                }

                Uri uri = AndTools.isNewFileProviderEnabled() ? getUriForFile(new File(path), true) : Uri.fromFile(new File(path));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, mimeType);
                // Read and write grants are added only when the content Uri above was used; a file
                // Uri needs no grant.
                if (AndTools.isNewFileProviderEnabled()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                }
                Context appContext = context.getApplicationContext();
                // On N and later, with a target SDK of at least N, a file Uri in an intent trips
                // the StrictMode file-exposure check. The LAX policy is therefore set just for the
                // launch, and the old policy is restored in finally even if startActivity throws.
                boolean enable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && CommonUtils.getTargetSdkVersion(appContext) >= Build.VERSION_CODES.N;
                if (enable) {
                    StrictMode.VmPolicy originVmPolicy = StrictMode.getVmPolicy();
                    StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
                    try {
                        if (appContext != null) {
                            appContext.startActivity(intent);
                        } else {
                            context.startActivity(intent);
                        }
                    } finally {
                        StrictMode.setVmPolicy(originVmPolicy);
                    }
                } else {
                    if (appContext != null) {
                        appContext.startActivity(intent);
                    } else {
                        context.startActivity(intent);
                    }
                }
            } catch (Throwable t) {
                TraceUtils.logTraceError("dingtalkbase", "file", Arrays.toString(t.getStackTrace()));
                if (!TextUtils.isEmpty(failureTips)) {
                    ToastUtils.showToast(context, failureTips);
                }
            }
        }
    }

    private static void installApk(Context context, String path) {
        boolean enable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        File apkFile = new File(path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike getUriForFile, this path always uses the FileUtil authority on N and later and
        // ignores the new-provider switch. setData leaves the intent with no MIME type.
        if (enable) {
            Uri contentUri = FileProvider.getUriForFile(context, FileUtil.getProviderAuthority(context), apkFile);
            intent.setData(contentUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), APK_MIME_TYPE);
        }

        if (enable) {
            StrictMode.VmPolicy originVmPolicy = StrictMode.getVmPolicy();
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
            try {
                context.startActivity(intent);
            } finally {
                StrictMode.setVmPolicy(originVmPolicy);
            }
        } else {
            context.startActivity(intent);
        }
    }
}
