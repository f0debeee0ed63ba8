/*
 * Logs device and app version details and backs up preference files. backupLogs names a folder
 * after today's yyyy-MM-dd date and lets prepareLogDirs wipe and rebuild the log tree under
 * logDir. Only if that succeeds does it copy every file from the app's shared_prefs folder into
 * the tree.
 */
package com.zenraria.emmsdk.base.util;

import android.content.Context;

import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;

import app.device.FileUtils2;
import app.device.PushExeUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调试用：按日期创建日志目录并备份SharedPreferences文件
 */
public class DebugUtil {

    private static final String TAG = DebugUtil.class.getName();
    private static final String logDir = DeviceInfo2.mdmDir + "more/";

    /** Writes what a support engineer asks first to the log: the device, the system and this app's version. */
    public static void logDebugInfo(Context context) {
        // Stays empty when the package lookup fails, so the log line is still written.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            NsLog.e(TAG, "version: " + e);
        }
        NsLog.i(TAG, "device=" + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL
                + " sdk=" + android.os.Build.VERSION.SDK_INT + " build=" + android.os.Build.DISPLAY
                + " app=" + context.getPackageName() + " " + version);
    }

    /**
     * 创建当天的日志目录并复制SharedPreferences文件
     */
    public static void backupLogs(Context context) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String curDate = sdf.format(new Date());

        // A failed directory step ends the backup before anything is copied.
        if (!prepareLogDirs(context, curDate)) {
            return;
        }

        copySharedPrefs(context, curDate);
    }

    private final static boolean prepareLogDirs(Context context, String cuDate) {
        File dirCollectLog = new File(logDir);

        // The whole logDir, including backups of earlier days, is deleted before it is recreated,
        // so only the current day's folder remains after a backup.
        if (dirCollectLog.exists()) {
            PushExeUtil.deleteFile(dirCollectLog);
        }

        // Checked again because the delete may not have removed the folder; mkdirs runs only when
        // the folder is gone.
        if (!dirCollectLog.exists()) {
            if (!dirCollectLog.mkdirs()) {
                NsLog.d(TAG, "创建日志目录失败！");
                return false;
            }
        }

        File dirDBLog = new File(logDir + cuDate + "/db");
        if (dirDBLog.exists()) {
            PushExeUtil.deleteFile(dirDBLog);
        }

        if (!dirDBLog.exists()) {
            if (!dirDBLog.mkdirs()) {
                NsLog.d(TAG, "创建日志目录失败2！");
                return false;
            }
        }

        return true;
    }

    private static void copySharedPrefs(Context context, String curDate) {
        File dbDir = context.getDatabasePath("mdm.db");
        // getDatabasePath returns <data dir>/databases/mdm.db; two getParentFile steps reach the
        // data dir, so the source is the shared_prefs folder beside databases.
        String sourceDir = dbDir.getParentFile().getParentFile().getAbsolutePath() + "/shared_prefs";
        File source = new File(sourceDir);

        String targetDir = logDir + curDate + "/shared_prefs/";
        File target = new File(targetDir);

        if (!target.exists()) {
            if (!target.mkdirs()) {
                NsLog.d(TAG, "创建SP日志目录失败！");
                return;
            }
        }

        if (source.exists()) {
            File[] files = source.listFiles();

            // Files are copied flat by name into <logDir><date>/shared_prefs/.
            for (File spFile : files) {
                String sourceFile = spFile.getPath();
                String targetFile = target.getAbsolutePath() + "/" + spFile.getName();
                FileUtils2.copyFile(sourceFile, targetFile);
            }
        }
    }

    /** Accepts the database files (".db") of a folder. */
    static class DbFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // The match is case-sensitive: "a.db" passes, while "a.DB" and a null name do not.
            if (name != null && name.endsWith(".db")) {
                return true;
            } else {
                return false;
            }
        }
    }
}
