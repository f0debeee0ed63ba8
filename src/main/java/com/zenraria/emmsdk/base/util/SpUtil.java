/*
 * Copies the main preference XML written by SharedPreferenceUtil from the app's shared_prefs
 * directory to ms.xml in the files directory; fileExists is the existence check it uses, returning
 * false on an empty path or on any exception.
 */
package com.zenraria.emmsdk.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;

import app.device.FileUtils2;

public class SpUtil {
    private static String TAG = "SpUtil";

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;

        boolean exists = false;
        try {
            // File.exists can throw SecurityException; any exception leaves the result false.
            exists = new File(filePath).exists();
        } catch (Exception e) {
            // treated as not existing
        }
        return exists;
    }

    public static void backupSharedPrefs(Context context) {
        try {
            String sharedPrefsFile = context.getPackageName() + SharedPreferenceUtil.PREFERENCES_SUFFIX;
            // The parent of the files directory is the app data directory, where the platform
            // keeps shared_prefs as XML files.
            String sharedPrefsPath = context.getFilesDir().getParentFile().getPath() + "/shared_prefs/" + sharedPrefsFile + ".xml";
            if (SpUtil.fileExists(sharedPrefsPath)) {
                String destFileName = context.getFilesDir() + "/ms.xml";
                NsLog.d(TAG, "backup sharedPreference file");
                File saveFile = new File(destFileName);
                if (!saveFile.exists()) {
                    // When ms.xml is absent this creates it as a directory, and a failure abandons
                    // the backup; the delete below removes that directory or an older backup so
                    // copyFile starts from no file.
                    if (!saveFile.mkdirs()) {
                        NsLog.d(TAG, "创建backup SP日志目录失败！");
                        return;
                    }
                }
                saveFile.delete();
                File srcFile = new File(sharedPrefsPath);
                FileUtils2.copyFile(sharedPrefsPath, destFileName);
            }
        } catch (Exception e) {
            NsLog.d(TAG, "创建backup SP文件异常,异常信息 !!!" + e);
        }
    }
}
