/*
 * Chooses a base storage directory path, falling back to the application context when the given
 * context is null.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.StorageUtils.FileType;
import com.alibaba.selrovel.photokit.utils.FileUtil;

public class StorageUtils {
    public static String getStoragePath(Context context) {
        if (context == null) {
            context = DingtalkBase.getInstance().getApplication().getApplicationContext();
        }
        // On API 30 or higher with the target-30 feature enabled, returns an app-specific cache
        // directory, external if external storage is available, otherwise internal.
        if (Build.VERSION.SDK_INT >= 30 && CommonUtils.isTarget30FeatureEnable(context)) {
            return FileUtil.isExternalStorageAvailable() ? com.alibaba.doraemon.utils.StorageUtils.getExternalCacheDir(context, "dingtalkbase", "StorageUtils", FileType.OTHER) : com.alibaba.doraemon.utils.StorageUtils.getInternalCacheDir(context, "dingtalkbase", "StorageUtils", FileType.OTHER);
        } else {
            // Otherwise uses the shared external storage root only if WRITE_EXTERNAL_STORAGE is
            // granted and external storage is available, else the internal storage directory.
            return !PermissionCompat.hasSelfPermissions(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}) || !FileUtil.isExternalStorageAvailable() ? FileUtil.getInternalStorageDir(context).getAbsolutePath() : Environment.getExternalStorageDirectory().toString();
        }
    }
}
