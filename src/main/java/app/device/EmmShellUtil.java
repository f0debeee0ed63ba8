package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.zenraria.emm.support.util.ComplianceFields;
import com.zenraria.emm.support.util.PreferenceStore;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EmmShellUtil {
    /**
     * Built when the class loads, so EmmCore must already hold a context before this class is
     * first used.
     */
    private static final File shellDir = new File(EmmCore.getContext().getFilesDir() + "/emmshell");

    public static String getHomeLauncherPackage(Context activity) {
        String packageName = null;
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo homeInfo = activity.getPackageManager().resolveActivity(homeIntent, 0);
        // With several launchers and no default chosen, resolveActivity returns the system chooser
        // in package "android". That case gives null, as does having no activity.
        if (homeInfo.activityInfo == null) {
            return packageName;
        } else if (homeInfo.activityInfo.packageName.equals("android")) {
            return packageName;
        } else {
            packageName = homeInfo.activityInfo.packageName; // 获取launcher packageName
            return packageName;
        }
    }

    public static void cacheApkToShellDir(File dest) {
        File destFile = new File(shellDir, dest.getName());
        // Clears the whole cache folder first so it only ever holds this one APK. restoreCachedApk
        // reads only the first entry.
        ComplianceFields.deleteFile(destFile.getParentFile());
        if (!shellDir.exists()) {
            shellDir.mkdirs();
        }

        ComplianceFields.copyFile(dest, destFile);

    }

    /**
     * Raises the server-deletion flag and shows the app icon again. It then removes the cached
     * copy and every downloaded file whose name contains the shell package.
     */
    public static void deleteEmmShellByServer() {

        PreferenceStore.getInstance().putBoolean("is_emm_del_by_server", Boolean.TRUE);
        AppUtil.setAppIconEnable(EmmCore.getContext(), true);
        ComplianceFields.deleteFile(shellDir);
        File downloadDir = new File(DownloadPaths.DOWNLOAD_DIR);
        File[] files = downloadDir.listFiles();
        if (files != null && files.length > 0) {
            NsLog.d("EmmShellUtil", "deleteEmmShellByServer...");
            for (File dest : files) {
                if (dest.getName().contains("com.zenraria.emmshell")) {
                    dest.delete();
                }
            }
        }
    }

    private static File findDownloadedApk() {
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {

                if (file.getName().contains("com.zenraria.emmshell")
                        && file.getName().endsWith(".apk")) {
                    return true;
                }
                return false;
            }
        };

        File[] installFiles = new File(DownloadPaths.DOWNLOAD_DIR)
                .listFiles(fileFilter);


        //筛选出最新的文件
        List<File> names = new ArrayList<File>();
        if (installFiles != null && installFiles.length > 0) {
            final File dest;

            Collections.addAll(names, installFiles);
            // Newest first by lastModified. Files with equal times keep their listing order.
            Collections.sort(names, new Comparator<File>() {
                @Override
                public int compare(File file, File file2) {
                    if (file.lastModified() == file2.lastModified()) {
                        return 0;
                    }
                    return file.lastModified() > file2.lastModified() ? -1 : 1;
                }
            });
            dest = names.get(0);
            return dest;
        }
        return null;
    }

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static boolean installing = false;

    private static Runnable installTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper. It stops when the shell is already installed, the device is
            // not activated, or nothing is cached.
            try {
                int versionCode = AppUtil.getInstalledAppVersionCode(
                        EmmCore.getContext(), "com.zenraria.emmshell");
                if (versionCode > 0) {
                    return;
                }
                if (!EmmSDK.getActivationManager().isActivate()) {
                    return;
                }
                if (!hasCachedApk()) {
                    return;
                }
                // A non-null result is a download copy with the cached name. Otherwise the cached
                // APK was just copied into the download folder, and the newest-file search below
                // picks up that copy or a newer download.
                File emmInstall = restoreCachedApk();
                if (emmInstall == null) {
                    emmInstall = findDownloadedApk();
                }
                if (emmInstall == null) {
                    NsLog.d("EmmShellUtil", "installEmmShellApp emm app is null");
                    return;
                }
                AppInfo emmInfo = AppUtil.getDownloadApkInfo(emmInstall);
                // Forced so the install targets the shell package whatever the APK metadata says.
                emmInfo.packageName = "com.zenraria.emmshell";
                AppUtil.installApp(EmmCore.getContext(), emmInfo);
            } catch (Exception e) {
                NsLog.d("EmmShellUtil", "installEmmShellApp failed: " + e);
            } finally {
                // Always cleared, even after an exception, so the next periodic check can schedule
                // again.
                installing = false;
            }
        }
    };

    // 返回值：1:已有安装任务，直接返回，0:有安装任务
    public static int scheduleInstall() {
        if (installing) {
            return 1;
        }
        installing = true;
        // Removing first keeps at most one queued install task.
        mainHandler.removeCallbacks(installTask);
        mainHandler.postDelayed(installTask, 5 * 1000);
        return 0;
    }

    private static boolean hasCachedApk() {
        File[] shellApks = shellDir.listFiles();
        if (shellApks != null && shellApks.length > 0) {
            return true;
        }
        return false;
    }

    private static File restoreCachedApk() {
        File[] shellApks = shellDir.listFiles();
        if (shellApks != null && shellApks.length > 0) {
            String fileName = shellApks[0].getName();
            File emmAppInstallPath = new File(DownloadPaths.DOWNLOAD_DIR);
            File dest = new File(emmAppInstallPath, shellApks[0].getName());
            File source;

            File[] installFiles = emmAppInstallPath.listFiles();
            if (installFiles != null && installFiles.length > 0) {
                for (File file : installFiles) {
                    if (file.getName().equals(fileName)) {
                        return file;
                    }
                }
                source = shellApks[0];
            } else {
                NsLog.d("EmmShellUtil", "download apk is empty");
                source = shellApks[0];
            }
            ComplianceFields.copyFile(source, dest);
            return null;
        }

        NsLog.d("EmmShellUtil", "maybe emm shell apk not exist..");
        return null;
    }

    private static Runnable periodicCheck = new Runnable() {
        @Override
        public void run() {
            EmmShellUtil.scheduleInstall();
            // Clears any other queued check first, so repeated startPeriodicCheck calls merge into
            // a single 60-second chain after their first run.
            mainHandler.removeCallbacks(periodicCheck);
            mainHandler.postDelayed(periodicCheck, 60*1000);
        }
    };

    public static void startPeriodicCheck() {
        mainHandler.post(periodicCheck);
    }
}
